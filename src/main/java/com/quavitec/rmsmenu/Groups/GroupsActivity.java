/*
 * Lists the current language's groups and, when a group row posts a tap, selects that group and
 * opens MainActivity with its name. Rows are loaded by DatabaseHelper.getGroups into
 * mListofGroups, the same list the tap handler indexes, so an adapter position maps straight to a
 * group. Listening only between onStart and onStop means taps posted while the menu is on top are
 * ignored here.
 */
package com.quavitec.rmsmenu.Groups;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.quavitec.rmsmenu.Database.Group;
import com.quavitec.rmsmenu.EventObjects.GroupClicked;
import com.quavitec.rmsmenu.Main.GroupsAdapter;
import com.quavitec.rmsmenu.Main.MainActivity;
import com.quavitec.rmsmenu.R;
import com.quavitec.rmsmenu.Utilities.BaseActivity;
import com.quavitec.rmsmenu.Utilities.DatabaseHelper;

import io.realm.RealmList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The groups of the current language, shown when groups are separated from items. A tap opens the
 * menu screen with that group. It listens on the bus only while in front.
 */
public class GroupsActivity extends BaseActivity {
    RealmList<Group> mListofGroups = new RealmList<>();
    GroupsAdapter groupsAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_layout);
        DatabaseHelper.getGroups(realm, getLanguageId(this), mListofGroups);
        // The last argument 0 is the view type that RecyclerAdapter turns into a group row.
        groupsAdapter = new GroupsAdapter(mContext, mListofGroups, realm, 0);
        ((RecyclerView) findViewById(R.id.rec_groups)).setAdapter(groupsAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is undone in onStop, so a bus post only reaches this screen while it is
        // visible.
        EventBus.getDefault().register(this);
        // The menu screen's back bar clears the selection.
        groupsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void GroupClicked(GroupClicked position) {
        // Selecting the group must happen before MainActivity starts, so that screen shows only
        // this group's foods.
        DatabaseHelper.ChangeGroup(realm, getLanguageId(this), position.getAdapterPosition());
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity shows this extra as its title.
        intent.putExtra("groupname", mListofGroups.get(position.getAdapterPosition()).getGroupName());
        startActivity(intent);
    }
}
