/*
 * Shows the current order as a list read from Realm for the active language, lets the user clear
 * it after a confirmation dialog, and changes one item's quantity when an UpdateValueEvent arrives
 * on the EventBus. DefineViews runs before registration, so the adapter and foodItems are set
 * before any event can arrive, and the activity stays registered until onDestroy. After each write
 * through DatabaseHelper the adapter is told to redraw, and it reads the same foodItems object the
 * activity holds.
 */
package com.quavitec.rmsmenu.MyOrders;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavitec.rmsmenu.Database.FoodItem;
import com.quavitec.rmsmenu.EventObjects.UpdateValueEvent;
import com.quavitec.rmsmenu.R;
import com.quavitec.rmsmenu.Utilities.BaseActivity;
import com.quavitec.rmsmenu.Utilities.DatabaseHelper;

import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyOrdersActivity extends BaseActivity {
    RecyclerView mRecMyOrders;
    MyOrderAdapter myOrderAdapter;
    RealmResults<FoodItem> foodItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_orders_layout);
        DefineToolbar(getString(R.string.my_orders));
            DefineViews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void DefineViews() {
        FloatingActionButton ClearOrder= findViewById(R.id.fab_clear);
        ClearOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no adapter, which happens when the order query returned null, the button
                // does nothing and no dialog appears.
                if(myOrderAdapter!=null)
                {
                    new AlertDialog.Builder(MyOrdersActivity.this)
                            .setTitle(MyOrdersActivity.this.getString(R.string.warning))
                            .setMessage(MyOrdersActivity.this.getString(R.string.warning_delete_order))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // realm is inherited from BaseActivity; clearing first and
                                    // notifying second lets the list redraw from the data already
                                    // changed.
                                    DatabaseHelper.ClearMyOrder(realm,getLanguageId(MyOrdersActivity.this));
                                    myOrderAdapter.notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });

        TextView txtNoOrders= findViewById(R.id.txt_no_orders);
        foodItems= DatabaseHelper.getMyOrders(realm, BaseActivity.getLanguageId(this));
        // Only a null result shows the no-orders text; an empty but non-null result still gets an
        // adapter, and the text keeps its layout visibility.
        if(foodItems!=null)
        {
        mRecMyOrders= findViewById(R.id.rec_myorders);
            myOrderAdapter=new MyOrderAdapter(mContext,foodItems,realm);
            mRecMyOrders.setAdapter(myOrderAdapter);
        } else
            txtNoOrders.setVisibility(View.VISIBLE);

    }

    /**
     * EventBus calls this on the thread that posted the event, since no thread mode is given.
     */
    @Subscribe
    public void UpdateValue(UpdateValueEvent event) {
        int ItemPosition=event.getAdapterPosition();
        // The current quantity is read from the row at the event's adapter position, so that
        // position must index foodItems.
        int newItemCount=foodItems.get(ItemPosition).getQuantity();
        if(event.getIncrease())
            newItemCount++;
        else
        {
            newItemCount--;
            // Decreasing never goes below zero: a quantity of 0 becomes -1 and is clamped back to
            // 0, while 3 becomes 2.
            if(newItemCount<0)
                newItemCount=0;
        }
        DatabaseHelper.ChangeQuantity(realm,BaseActivity.getLanguageId(this),
                foodItems.get(ItemPosition).getFoodNo(),newItemCount);
        myOrderAdapter.notifyDataSetChanged();
    }

}
