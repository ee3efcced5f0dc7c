/*
 * Base adapter that creates rows and reports the row count, leaving binding to subclasses.
 */
package com.quavitec.rmsmenu.Utilities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quavitec.rmsmenu.R;

/**
 * Creates the holder for each view type: 0 (groups screen) and 1 (menu strip) a group row, 2 a food
 * row and 3 a my-orders row. Subclasses bind the rows.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * getItemCount returns this as is, so a subclass whose data grows or shrinks must update it
     * before notifying the RecyclerView.
     */
    protected int size;

    public RecyclerAdapter(Context context, int size) {
        this.context = context;
        this.size = size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is what getItemViewType reports; without an override, RecyclerView reports 0,
        // which gives a group row.
        switch (viewType) {
            case 0:
            case 1:
                return new RecyclerViewHolders.GroupItemHolder(inflater.inflate(R.layout.group_item_layout, parent, false));
            case 2:
                return new RecyclerViewHolders.FoodItemHolder(inflater.inflate(R.layout.food_item_layout, parent, false));
            // Every type other than 0, 1 and 2 lands here, not only 3.
            default:
                return new RecyclerViewHolders.MyOrderHolder(inflater.inflate(R.layout.my_order_item_layout, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return size;
    }
}
