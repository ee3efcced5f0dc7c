/*
 * Holders find their views once, at creation, and turn taps into EventBus posts instead of calling
 * back into an adapter or a screen. Whichever subscriber is registered at the time handles a post.
 * That is how one group row serves both the groups screen and the menu strip, and why
 * GroupsActivity ignores taps while stopped. Subscribers use the position carried by each event to
 * index their own lists, so those lists must keep the adapter's order.
 */
package com.quavitec.rmsmenu.Utilities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavitec.rmsmenu.EventObjects.GroupClicked;
import com.quavitec.rmsmenu.EventObjects.OnFoodItemClicked;
import com.quavitec.rmsmenu.EventObjects.UpdateValueEvent;
import com.quavitec.rmsmenu.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Row holders. A tap on a row, or on a row's plus or minus, is posted on the default EventBus with
 * the row's adapter position.
 */
public class RecyclerViewHolders {

    /**
     * Row for a group in either group list; adapters fill the two public views when binding.
     */
    public static class GroupItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtGroupName;
        public ImageView ImgGroup;

        public GroupItemHolder(View itemView) {
            super(itemView);
            txtGroupName = itemView.findViewById(R.id.txt_groupname);
            ImgGroup = itemView.findViewById(R.id.img_group);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Read at tap time, so it follows inserts and moves; RecyclerView reports NO_POSITION
            // (-1) for a row that is being removed.
            EventBus.getDefault().post(new GroupClicked(getAdapterPosition()));
        }
    }

    /**
     * Row for a food on the menu; a tap anywhere on it posts its position.
     */
    public static class FoodItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtFoodItemName;
        public TextView txtFoodItemPrice;
        public ImageView ImgFoodItem;

        public FoodItemHolder(View itemView) {
            super(itemView);
            txtFoodItemName = itemView.findViewById(R.id.txt_fooditemname);
            txtFoodItemPrice = itemView.findViewById(R.id.txt_foodpricename);
            ImgFoodItem = itemView.findViewById(R.id.img_food_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            EventBus.getDefault().post(new OnFoodItemClicked(getAdapterPosition()));
        }
    }

    /**
     * The row itself has no click listener; only its plus and minus buttons post events.
     */
    public static class MyOrderHolder extends RecyclerView.ViewHolder {
        public TextView value;
        public TextView txtFoodItemName;
        public TextView txtFoodItemDesc;
        public TextView txtFoodItemPrice;
        public ImageView ImgFoodItem;

        public MyOrderHolder(View itemView) {
            super(itemView);
            value = itemView.findViewById(R.id.txt_value);
            txtFoodItemName = itemView.findViewById(R.id.txt_fooditemname);
            txtFoodItemDesc = itemView.findViewById(R.id.txt_fooditemdesc);
            txtFoodItemPrice = itemView.findViewById(R.id.txt_foodpricename);
            ImgFoodItem = itemView.findViewById(R.id.img_food_item);
            itemView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The boolean tells the subscriber which button was tapped: true for btn_add,
                    // false for btn_subtract.
                    EventBus.getDefault().post(new UpdateValueEvent(true, getAdapterPosition()));
                }
            });
            itemView.findViewById(R.id.btn_subtract).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new UpdateValueEvent(false, getAdapterPosition()));
                }
            });
        }
    }
}
