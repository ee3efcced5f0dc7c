/*
 * Binds food items from a Realm list into RecyclerView rows, each showing the item's name and
 * price and a picture read from a file under external storage named after the item's number. The
 * image loader singleton is fetched and initialised in the constructor, and each bind starts an
 * asynchronous load whose listener places the bitmap only if the row still shows the same item.
 * Every position reports view type 2, and onBindViewHolder casts the holder to FoodItemHolder.
 */
package com.quavitec.rmsmenu.Main;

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
import io.realm.RealmList;

import java.io.File;

public class FoodItemsAdapter extends RecyclerAdapter {

    RealmList<FoodItem> mFoodItemsList;
    Context context;
    Realm realm;
    ImageLoader imageLoader;

    public FoodItemsAdapter(Context context, RealmList<FoodItem> mFoodItemsList, Realm realm) {
        // The parent receives the size as it stands at construction, while getItemCount reads the
        // live size.
        super(context,mFoodItemsList.size());
        this.context = context;
        this.mFoodItemsList = mFoodItemsList;
        this.realm=realm;
        // The loader is a process-wide singleton, the same instance GroupsAdapter initialises.
        imageLoader = ImageLoader.getInstance(); // Get singleton instance
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the anonymous listener can reach it; the cast assumes view type 2 yields a
        // FoodItemHolder.
        final RecyclerViewHolders.FoodItemHolder viewHolder = (RecyclerViewHolders.FoodItemHolder) holder;

        try {
            viewHolder.txtFoodItemName.setText(mFoodItemsList.get(position).getFoodName());
            viewHolder.txtFoodItemPrice.setText(mFoodItemsList.get(position).getFoodPrice());
            // For example, food number 12 gives a file URI ending in /RmsImages/Food12.jpg.
            String url = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/RmsImages/Food" + mFoodItemsList.get(position).getFoodNo() + ".jpg")).toString();
            // loadImage only decodes the bitmap, so the listener has to place it in the view
            // itself.
            // A row reused for another item forgets its old picture, and a load finishing late
            // for the row's previous item leaves it alone.
            if (!url.equals(viewHolder.ImgFoodItem.getTag())) viewHolder.ImgFoodItem.setImageBitmap(null);
            // The URL tag records which item the row currently shows; each listener callback
            // compares against it before touching the view.
            viewHolder.ImgFoodItem.setTag(url);
            imageLoader.loadImage(url,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (url.equals(viewHolder.ImgFoodItem.getTag())) viewHolder.ImgFoodItem.setImageBitmap(null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (url.equals(viewHolder.ImgFoodItem.getTag())) viewHolder.ImgFoodItem.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        catch (Exception ex)
        {
        }

    }

    @Override
    public int getItemCount() {
        // Reads the live Realm list size, so items added after construction are counted.
        return this.mFoodItemsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same type at every position, so any recycled row can be rebound to any item.
        return 2;
    }
}
