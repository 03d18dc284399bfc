/*
 * Shows a list of app entries, each with a title, a points label and an icon loaded from the
 * network. Every entry, whatever its view type, uses the same row layout. The adapter keeps the
 * caller's list by reference, so the caller changes that list and then calls a notify method to
 * refresh the rows. Null entries still take up a row, but nothing is bound to it.
 */
package com.torrorex.earnmoney_paytmcash.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrorex.earnmoney_paytmcash.R;
import com.torrorex.earnmoney_paytmcash.imageLoader.ImageLoaderNw;
import com.torrorex.earnmoney_paytmcash.model.AppsItem;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.MyViewHolder> {

    /**
     * Set in onCreateViewHolder rather than in the constructor. Binding uses it, and it is always
     * set by then because RecyclerView creates a holder before it binds one.
     */
    public ImageLoaderNw imageLoader;
    Context ctx;
    // Views types
    private static final int DEFAULT_VIEW_TYPE = 1;
    private static final int NATIVE_AD_VIEW_TYPE = 2;
    private static final int INVITE_VIEW_TYPE = 3;
    ArrayList<AppsItem> items;

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to INVITE_VIEW_TYPE and any non-null entry maps to DEFAULT_VIEW_TYPE.
        // For example, the list [a, null] gives types 1 and 3.
        return items.get(position) == null
                ? INVITE_VIEW_TYPE
                : items.get(position) == null ? NATIVE_AD_VIEW_TYPE : DEFAULT_VIEW_TYPE;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle,tvPoints;
        public ImageView imgAppIcon;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvPoints = view.findViewById(R.id.tvPoints);
            imgAppIcon = view.findViewById(R.id.imgAppIcon);
        }
    }


    /**
     * Keeps the list itself, not a copy. Items added or removed by the caller only show up after a
     * notify call on this adapter.
     */
    public AppsAdapter(ArrayList<AppsItem> items,Context ctx) {
        this.items = items;
        this.ctx = ctx;
    }

    /**
     * Hook for applying a font; currently does nothing.
     */
    public void setFont(TextView tv) {

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        //Initialize data loader
        imageLoader = new ImageLoaderNw(ctx);

        // Every branch inflates list_item_apps into a MyViewHolder, so the view type never changes
        // how a row looks.
        switch (viewType) {
            case DEFAULT_VIEW_TYPE: {

                View view = layoutInflater.inflate(R.layout.list_item_apps, parent, false);
                return new MyViewHolder(view);
            }
            case NATIVE_AD_VIEW_TYPE: {

                View view = layoutInflater.inflate(R.layout.list_item_apps, parent, false);
                return new MyViewHolder(view);
            }

            case INVITE_VIEW_TYPE: {

                View view = layoutInflater.inflate(R.layout.list_item_apps, parent, false);

                holder = new MyViewHolder(view);
                break;
            }

            default: {

                View view = layoutInflater.inflate(R.layout.list_item_apps, parent, false);
                holder = new MyViewHolder(view);
                break;

            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Null entries are skipped, so their recycled rows keep whatever text and icon they last
        // had.
        if (items.get(position) != null) {

            holder.tvTitle.setText(items.get(position).getApp_name());
            holder.tvPoints.setText(items.get(position).getPoints());

            String image=items.get(position).getImage();

            // The icon address is the item's image name appended to a fixed thumbnail path.
            // ic_paisa_tm is passed as the drawable argument.
            imageLoader.DisplayImage("http://backend.example/Pais/uploads/thumb/"+image, holder.imgAppIcon,R.drawable.ic_paisa_tm);

            Log.d("HitUrl","http://backend.example/Pais/uploads/thumb/"+image);
        }
    }


    @Override
    public int getItemCount() {
        // Null entries count as rows too.
        return items.size();
    }


}
