/*
 * Binds a Realm list of ordered food items to recycler rows, showing each item's quantity, name,
 * description and price and loading its picture from a jpg on external storage through the shared
 * Universal Image Loader. The row count comes straight from the list, and every row reports the
 * same view type. Each bind tags the image view with the file URI it asks for, so the asynchronous
 * listener only touches a row still showing that item.
 */
package com.quavitec.rmsmenu.MyOrders;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quavitec.rmsmenu.Database.FoodItem;
import com.quavitec.rmsmenu.Utilities.RecyclerAdapter;
import com.quavitec.rmsmenu.Utilities.RecyclerViewHolders;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;

public class MyOrderAdapter extends RecyclerAdapter {
    ImageLoader imageLoader;
    Context context;
    RealmResults<FoodItem> mFoodItemsList;
    Realm realm;
    public MyOrderAdapter(Context context,RealmResults<FoodItem> mFoodItemsList ,Realm realm) {
        // The list must not be null, since its size is read here before any field is set; the
        // count given to the base class is the size at construction, while getItemCount reads the
        // list again on every call.
        super(context,mFoodItemsList.size());
        this.context=context;
        this.mFoodItemsList=mFoodItemsList;
        this.realm=realm;
        // ImageLoader is a process-wide singleton, so every adapter instance configures the same
        // loader with defaults built from this context.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final RecyclerViewHolders.MyOrderHolder viewHolder = (RecyclerViewHolders.MyOrderHolder) holder;
        // Any exception from here on, such as a position past the end of the list, is caught and
        // leaves the row partly filled.
        try {
            // Concatenating with an empty string turns the quantity into text, since setText with
            // a bare int would be read as a string resource id.
            viewHolder.value.setText("" + mFoodItemsList.get(position).getQuantity());
            viewHolder.txtFoodItemName.setText(mFoodItemsList.get(position).getFoodName());
            viewHolder.txtFoodItemDesc.setText(mFoodItemsList.get(position).getFoodDesc());
            viewHolder.txtFoodItemPrice.setText(mFoodItemsList.get(position).getFoodPrice());

            // For food number 12 this yields the file URI of RmsImages/Food12.jpg under the
            // external storage root.
            String imageFullName = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/RmsImages/Food" + mFoodItemsList.get(position).getFoodNo() + ".jpg")).toString();
            // A row reused for another item forgets its old picture, and a load finishing late
            // for the row's previous item leaves it alone.
            if (!imageFullName.equals(viewHolder.ImgFoodItem.getTag())) viewHolder.ImgFoodItem.setImageBitmap(null);
            viewHolder.ImgFoodItem.setTag(imageFullName);
            imageLoader.loadImage(imageFullName, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (imageFullName.equals(viewHolder.ImgFoodItem.getTag())) viewHolder.ImgFoodItem.setImageBitmap(null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (imageFullName.equals(viewHolder.ImgFoodItem.getTag())) viewHolder.ImgFoodItem.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }catch (Exception e){}

    }

    @Override
    public int getItemCount() {
        return mFoodItemsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }
}
