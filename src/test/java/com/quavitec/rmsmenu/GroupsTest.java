/*
 * Covers the groups-separated mode end to end under Robolectric: flipping the setting, tapping on
 * the groups screen, and the one-group menu that results. A fresh database is seeded before each
 * test.
 */
package com.quavitec.rmsmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavitec.rmsmenu.Database.Group;
import com.quavitec.rmsmenu.EventObjects.GroupClicked;
import com.quavitec.rmsmenu.Groups.GroupsActivity;
import com.quavitec.rmsmenu.Main.MainActivity;
import com.quavitec.rmsmenu.Utilities.SharedPreferenceHelper;

import io.realm.Realm;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Separating groups from items: the settings' button, the groups screen and the one-group menu. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    Realm realm;

    @Before
    public void setUp() throws Exception {
        realm = TestData.reset();
        TestData.saveMenu(realm);
    }

    boolean separated(MainActivity main) {
        return SharedPreferenceHelper.getSharedPreferenceBoolean(main, SharedPreferenceHelper.SEPRATE_GRPS_WITH_ITEMS, false);
    }

    @Test
    public void theSettingsButtonFlipsTheMode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Dialog returned by MenuTest.password holds the mode button.
        Dialog settings = MenuTest.password(main, "rmsseting");
        settings.findViewById(R.id.btn_seprate_add_grps_items).performClick();
        assertTrue(separated(main));
        Button button = MenuTest.password(main, "rmsseting").findViewById(R.id.btn_seprate_add_grps_items);
        // Once separated, the button's label offers the opposite action.
        assertEquals(main.getString(R.string.add_group_to_items), button.getText().toString());
        button.performClick();
        assertEquals(false, separated(main));
    }

    @Test
    public void aGroupTapOpensTheMenuWithThatGroupAndTheBackBarReturns() {
        // The flag is set before the screen is built, as SplashActivity would have found it.
        SharedPreferenceHelper.setSharedPreferenceBoolean(RuntimeEnvironment.getApplication(), SharedPreferenceHelper.SEPRATE_GRPS_WITH_ITEMS, true);
        ActivityController<GroupsActivity> controller = Robolectric.buildActivity(GroupsActivity.class).setup();
        RecyclerView groups = controller.get().findViewById(R.id.rec_groups);
        // Child 1 is the second Arabic group, since no language is saved.
        groups.getChildAt(1).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("حلويات", intent.getStringExtra("groupname"));

        controller.pause().stop();
        EventBus.getDefault().post(new GroupClicked(0));
        // After stop, the screen has unregistered from the bus, so a posted tap starts nothing.
        assertNull("not listening while behind the menu", shadowOf(controller.get()).getNextStartedActivity());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // In one-group mode, the menu hides its group strip and titles itself from the extra.
        assertEquals(View.GONE, main.findViewById(R.id.rec_groups).getVisibility());
        assertEquals("حلويات", ((TextView) main.findViewById(R.id.txt_groupname)).getText().toString());
        assertEquals(List.of("بقلاوة"), MenuTest.rows(main.findViewById(R.id.rec_details)));
        ((EditText) main.findViewById(R.id.ed_search_value)).setText("Fresh");
        main.findViewById(R.id.img_clear).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rec_groups).getVisibility());
        // Clearing a search restores the one group's foods, not the full menu.
        assertEquals(List.of("بقلاوة"), MenuTest.rows(main.findViewById(R.id.rec_details)));
        main.findViewById(R.id.back_layout).performClick();
        assertTrue(main.isFinishing());
        // The back bar finishes the menu and clears the selection, so the groups screen shows
        // nothing selected when it returns.
        assertNull(realm.where(Group.class).equalTo("IsSelected", true).findFirst());
    }
}
