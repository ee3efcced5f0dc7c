/*
 * Binds groups from a Realm list into RecyclerView rows, showing each group's name, a background
 * colour that depends on whether it is selected, and an image file named after its group number.
 * The view type for every row is the value passed to the constructor, and onBindViewHolder casts
 * each holder to GroupItemHolder, so that type must produce one. The constructor initialises the
 * shared image loader singleton.
 */
package com.quavitec.rmsmenu.Main;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quavitec.rmsmenu.Database.Group;
import com.quavitec.rmsmenu.Utilities.RecyclerAdapter;
import com.quavitec.rmsmenu.Utilities.RecyclerViewHolders;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;

public class GroupsAdapter extends RecyclerAdapter {

    RealmList<Group> mGroupsList;
    Context context;
    Realm realm;
    ImageLoader imageLoader;
    /**
     * Starts at 0 and is overwritten by the constructor.
     */
    int GROUP_TYPE = 0;

    public GroupsAdapter(Context context, RealmList<Group> mGroupsList, Realm realm, int GroupType) {
        super(context, mGroupsList.size());
        this.context = context;
        this.mGroupsList = mGroupsList;
        this.realm = realm;
        imageLoader = ImageLoader.getInstance(); // Get singleton instance
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        GROUP_TYPE = GroupType;
    }


    @Override
    public int getItemViewType(int position) {

        return GROUP_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHolders.GroupItemHolder viewHolder = (RecyclerViewHolders.GroupItemHolder) holder;
        viewHolder.txtGroupName.setText(mGroupsList.get(position).getGroupName());
        // Both branches set a colour, so a recycled row never keeps the previous group's
        // highlight.
        if (mGroupsList.get(position).isSelected()) {
            viewHolder.txtGroupName.setBackgroundColor(Color.parseColor("#dfdaa927"));
        } else {
            viewHolder.txtGroupName.setBackgroundColor(Color.parseColor("#a2000000"));
        }

        // For example, group number 5 gives <external storage>/RmsImages/Group5.jpg.
        // displayImage binds the result straight to the row's ImageView.
        imageLoader.displayImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/RmsImages/Group" + mGroupsList.get(position).getGroupNo() + ".jpg")).toString(), viewHolder.ImgGroup);

    }

    @Override
    public int getItemCount() {
        // The live size of the Realm list, unlike the size the parent received at construction.
        return this.mGroupsList.size();
    }


}
