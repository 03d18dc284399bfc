/*
 * Binds a list of AppsItem entries into rows showing app name, points and an icon loaded over the
 * network by ImageLoaderNw from a thumbnail path. Every view type inflates the same row layout.
 * Null entries get their own view type and are left unbound. A new ImageLoaderNw is made in each
 * onCreateViewHolder and stored in the shared field, which onBindViewHolder then uses.
 */
package com.quanerel.earn_paytmcash.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanerel.earn_paytmcash.R;
import com.torrorex.earnmoney_paytmcash.imageLoader.ImageLoaderNw;
import com.torrorex.earnmoney_paytmcash.model.AppsItem;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.MyViewHolder> {

    private static final int DEFAULT_VIEW_TYPE = 1;
    private static final int NATIVE_AD_VIEW_TYPE = 2;
    private static final int INVITE_VIEW_TYPE = 3;
    public ImageLoaderNw imageLoader;

    public void setFont(TextView tv) {
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvPoints;
        public ImageView imgAppIcon;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvPoints = view.findViewById(R.id.tvPoints);
            imgAppIcon = view.findViewById(R.id.imgAppIcon);
        }
    }
    ArrayList<AppsItem> apps;
    Context ctx;


    /**
     * A null entry maps to INVITE_VIEW_TYPE; any other entry maps to DEFAULT_VIEW_TYPE.
     */
    @Override public int getItemViewType(int position) {
        return (apps.get(position) == null) ? INVITE_VIEW_TYPE : (apps.get(position) == null) ? NATIVE_AD_VIEW_TYPE : DEFAULT_VIEW_TYPE;
    }

    /**
     * Keeps the caller's list itself, so later changes to it appear after the caller notifies the
     * adapter.
     */
    public AppsAdapter(ArrayList<AppsItem> apps, Context ctx) {
        this.apps = apps;
        this.ctx = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        // Assigned before any bind, since RecyclerView creates a holder before binding it, so
        // imageLoader is never null in onBindViewHolder.
        imageLoader = new ImageLoaderNw(ctx);
        MyViewHolder viewHolder = null;
        switch (viewType) {
            case NATIVE_AD_VIEW_TYPE:
                view = layoutInflater.inflate(R.layout.list_item_apps, parent, false);
                viewHolder = new MyViewHolder(view);
                break;
            case INVITE_VIEW_TYPE:
                view = layoutInflater.inflate(R.layout.list_item_apps, parent,false);
                viewHolder = new MyViewHolder(view);
                break;
            case DEFAULT_VIEW_TYPE:
            default:
                view = layoutInflater.inflate(R.layout.list_item_apps, parent, false);
                viewHolder = new MyViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // Null entries skip binding, so their rows keep whatever the inflated or recycled views
        // already show.
        if (apps.get(position) != null) {

            holder.tvTitle.setText(apps.get(position).getApp_name());
            holder.tvPoints.setText(apps.get(position).getPoints());
            String image = apps.get(position).getImage();
            // The image name is appended to the thumbnail base path; ic_paisa_tm is passed as the
            // fallback drawable.
            imageLoader.DisplayImage("http://service.example/Pais/uploads/thumb/" + image, holder.imgAppIcon, R.drawable.ic_paisa_tm);
            Log.d("HitUrl", "http://service.example/Pais/uploads/thumb/" + image);

        }

    }





    @Override
    public int getItemCount() {
        // The count includes null entries, which take a row each.
        return apps.size();
    }
}
