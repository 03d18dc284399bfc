/*
 * Shows task entries, usually in a two-column grid, as "Task <id>" with a check icon that appears
 * only for completed tasks. The list is held by reference, so the caller refreshes it in place and
 * then notifies the adapter. All view types share one layout, and null entries get a row with no
 * data bound to it.
 */
package com.torrorex.earnmoney_paytmcash.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrorex.earnmoney_paytmcash.R;
import com.torrorex.earnmoney_paytmcash.model.CategoryItem;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    Context ctx;
    // Views types
    private static final int DEFAULT_VIEW_TYPE = 1;
    private static final int NATIVE_AD_VIEW_TYPE = 2;
    private static final int INVITE_VIEW_TYPE = 3;
    ArrayList<CategoryItem> items;

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to INVITE_VIEW_TYPE and any non-null entry maps to DEFAULT_VIEW_TYPE.
        return items.get(position) == null
                ? INVITE_VIEW_TYPE
                : items.get(position) == null ? NATIVE_AD_VIEW_TYPE : DEFAULT_VIEW_TYPE;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public ImageView imgCheck;
        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            imgCheck = view.findViewById(R.id.imgCheck);

        }
    }


    /**
     * Keeps the caller's list itself. Later clear() and add() calls on that list appear here only
     * after notifyDataSetChanged.
     */
    public CategoryAdapter(ArrayList<CategoryItem> items,Context ctx) {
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

        // Each branch inflates item_single_text into the same holder type, so the result does not
        // depend on viewType.
        switch (viewType) {
            case DEFAULT_VIEW_TYPE: {

                View view = layoutInflater.inflate(R.layout.item_single_text, parent, false);
                holder = new MyViewHolder(view);
                break;
            }
            case NATIVE_AD_VIEW_TYPE: {

                View view = layoutInflater.inflate(R.layout.item_single_text, parent, false);
                holder = new MyViewHolder(view);
                break;
            }

            case INVITE_VIEW_TYPE: {

                View view = layoutInflater.inflate(R.layout.item_single_text, parent, false);

                holder = new MyViewHolder(view);
                break;
            }

            default: {

                View view = layoutInflater.inflate(R.layout.item_single_text, parent, false);
                holder = new MyViewHolder(view);
                break;

            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Null entries are skipped, so a recycled row keeps its earlier title and icon state.
        if (items.get(position) != null) {

            // The category id is used as is. An id of "7" shows as "Task 7".
            holder.tvTitle.setText("Task "+items.get(position).getCategoryId());

            String status=items.get(position).getStatus();

            // Only the exact strings "COMPLETE" and "PENDING" change the icon. Any other status
            // leaves the visibility the recycled view last had.
            if(status.equals("COMPLETE")){
                holder.imgCheck.setVisibility(View.VISIBLE);
            }else if(status.equals("PENDING")){
                holder.imgCheck.setVisibility(View.GONE);
            }

            // setFont has an empty body, so this call changes nothing.
            setFont(holder.tvTitle);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
