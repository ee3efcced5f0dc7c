/*
 * Runs the app from its start screen against a local HTTP menu server. setUp starts the server
 * from the files under stubs/server, and tearDown stops it. Robolectric records started intents
 * instead of opening the screens, so each step reads the next intent with next() and builds that
 * activity by hand. Server answers arrive on other threads, so tests wait with TestData.idleUntil.
 * saveAndCheck goes through the settings dialog, while saveSettings writes the settings directly
 * so routing and download tests can skip it.
 */
package com.quavitec.rmsmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.quavitec.rmsmenu.Database.AppSettings;
import com.quavitec.rmsmenu.Database.FoodItem;
import com.quavitec.rmsmenu.Database.Group;
import com.quavitec.rmsmenu.EventObjects.TestServerAction;
import com.quavitec.rmsmenu.Groups.GroupsActivity;
import com.quavitec.rmsmenu.Main.MainActivity;
import com.quavitec.rmsmenu.UpdateData.UpdateDataActivity;
import com.quavitec.rmsmenu.Utilities.DatabaseHelper;
import com.quavitec.rmsmenu.Utilities.SharedPreferenceHelper;
import com.sun.net.httpserver.HttpServer;

import io.realm.Realm;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MenuServer;

/** The app from its launcher: start routing, and the server settings' save & check with the download. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    Realm realm;
    /**
     * Started fresh for each test; its actual port is read back through getAddress().
     */
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        realm = TestData.reset();
        // Port 0 is passed, and the port actually in use is read back through server.getAddress()
        // wherever a URL is built.
        server = MenuServer.start(0, new File("stubs/server"));
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, so no test's server outlives it.
        server.stop(0);
    }

    static Intent next(Activity activity) {
        // Takes the oldest recorded start off the queue, so a second call gives the next one, or
        // null when none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** From the launcher: password, server settings typed in, save & check; returns the started menu screen. */
    MainActivity saveAndCheck(String activityNo) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The menu is built with whatever intent the splash started, as on a real launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(splash)).setup().get();
        main.findViewById(R.id.btn_settings).performClick();
        TestData.idle();
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        TestData.find(password.getWindow().getDecorView(), EditText.class).setText("rmsseting");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ((EditText) settings.findViewById(R.id.ed_serverurl)).setText("127.0.0.1:" + server.getAddress().getPort());
        ((EditText) settings.findViewById(R.id.ed_active_no)).setText(activityNo);
        ((EditText) settings.findViewById(R.id.ed_branch_no)).setText("1");
        // Sends host:port without a scheme, the given activity number and branch 1. The result
        // comes later, so callers wait for it.
        settings.findViewById(R.id.btn_save_check).performClick();
        return main;
    }

    @Test
    public void saveAndCheckSavesTheSettingsAndDownloadsTheMenu() throws Exception {
        MainActivity main = saveAndCheck("1");
        // The menu finishes only after the check succeeds, so waiting for that is waiting for the
        // server's answer.
        TestData.idleUntil(() -> main.isFinishing());
        AppSettings settings = DatabaseHelper.getAppSettings(realm);
        // The typed "1" is kept as "001", padded to three digits.
        assertEquals("001", settings.getActiveNo());
        assertEquals("1", settings.getBranchNo());
        Intent update = next(main);
        // A successful check leads from the menu to the download screen.
        assertEquals(UpdateDataActivity.class.getName(), update.getComponent().getClassName());

        Activity download = Robolectric.buildActivity(UpdateDataActivity.class, update).setup().get();
        TestData.idleUntil(() -> download.isFinishing());
        assertEquals(SplashActivity.class.getName(), next(download).getComponent().getClassName());
        // The download returns to the splash screen and marks all data updated.
        assertTrue(settings.isAllDataUpdated());
        // The 6 groups and 12 foods come from the server's files, replacing the empty store.
        assertEquals(6, realm.where(Group.class).findAll().size());
        assertEquals(12, realm.where(FoodItem.class).findAll().size());
        File pictures = new File(Environment.getExternalStorageDirectory(), "RmsImages");
        for (String name : new String[]{"Group1.jpg", "Group2.jpg", "Food1.jpg", "Grouph.jpg", "Groupb.jpg"}) {
            assertTrue(name, new File(pictures, name).isFile());
        }
        // A picture missing on the server leaves no file, and the download still finishes.
        assertFalse("the server has no Food4.jpg", new File(pictures, "Food4.jpg").exists());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, next(splash)).setup().get();
        RecyclerView groups = menu.findViewById(R.id.rec_groups);
        // A fresh start from the splash now shows the downloaded first group.
        assertEquals("مشروبات", ((TextView) groups.getChildAt(0).findViewById(R.id.txt_groupname)).getText().toString());
    }

    @Test
    public void aWrongActivityOrNoServerShowsTheErrorOnTheUrlAndSavesNothing() throws Exception {
        saveAndCheck("5");
        EditText url = ShadowDialog.getLatestDialog().findViewById(R.id.ed_serverurl);
        TestData.idleUntil(() -> url.getError() != null);
        // Activity 5 is refused, and the server's message appears as the URL field's error.
        assertEquals("Activity 005 is not served here", url.getError().toString());

        server.stop(0);
        // The old error is cleared first, so the wait below only ends on the new answer.
        url.setError(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_check).performClick();
        TestData.idleUntil(() -> url.getError() != null);
        // With the server stopped, the error becomes server_not_reached instead.
        assertEquals(url.getContext().getString(R.string.server_not_reached), url.getError().toString());
        // Neither failed check saved any settings.
        assertNull(DatabaseHelper.getAppSettings(realm));
    }

    void saveSettings(String branch, boolean allDataUpdated) {
        // Writes settings for activity 001 and the given branch straight to the store, with the
        // same server as the URL.
        DatabaseHelper.SaveAppSettings(realm, new TestServerAction("http://127.0.0.1:" + server.getAddress().getPort(), "001", branch, null));
        // The flag is changed inside a transaction, as Realm requires for stored objects.
        realm.beginTransaction();
        DatabaseHelper.getAppSettings(realm).setAllDataUpdated(allDataUpdated);
        realm.commitTransaction();
    }

    String startedBy(Class<? extends Activity> type) {
        // Starts the given screen and gives the class name of the first activity it starts.
        return next(Robolectric.buildActivity(type).setup().get()).getComponent().getClassName();
    }

    @Test
    public void theStartResumesAnUnfinishedDownloadOrOpensTheGroupsInSeparatedMode() {
        saveSettings("1", false);
        // Settings with an unfinished download send the start straight back to the download.
        assertEquals(UpdateDataActivity.class.getName(), startedBy(SplashActivity.class));
        saveSettings("1", true);
        // Once the data is complete, the start opens the menu.
        assertEquals(MainActivity.class.getName(), startedBy(SplashActivity.class));
        // With SEPRATE_GRPS_WITH_ITEMS set, the same complete data opens the groups screen
        // instead.
        SharedPreferenceHelper.setSharedPreferenceBoolean(RuntimeEnvironment.getApplication(), SharedPreferenceHelper.SEPRATE_GRPS_WITH_ITEMS, true);
        assertEquals(GroupsActivity.class.getName(), startedBy(SplashActivity.class));
    }

    @Test
    public void theUpdateButtonWithoutImagesDownloadsNoPictures() throws Exception {
        saveSettings("1", true);
        TestData.saveMenu(realm);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog settings = MenuTest.password(main, "up123");
        // The update button asks for confirmation, and only the positive button clears the data.
        settings.findViewById(R.id.btn_update_items).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.idle();
        assertFalse(DatabaseHelper.IsThereData(realm));
        // Before downloading, the old menu is gone and the data is marked unfinished.
        assertFalse(DatabaseHelper.getAppSettings(realm).isAllDataUpdated());

        // The download is built from the intent the menu started after the confirmation.
        Activity download = Robolectric.buildActivity(UpdateDataActivity.class, next(main)).setup().get();
        TestData.idleUntil(() -> download.isFinishing());
        assertTrue(DatabaseHelper.getAppSettings(realm).isAllDataUpdated());
        assertEquals(12, realm.where(FoodItem.class).findAll().size());
        // The folder for pictures is never even created on this path.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "RmsImages").exists());
    }

    @Test
    public void aWrongBranchLeavesTheDataUnfinishedAndReturnsToTheMenu() throws Exception {
        saveSettings("7", false);
        Activity download = Robolectric.buildActivity(UpdateDataActivity.class).setup().get();
        TestData.idleUntil(() -> download.isFinishing());
        // Branch 7 is refused, and the server's message is shown as a toast.
        assertEquals("Branch 7 is not a branch of activity 001", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(download).getComponent().getClassName());
        // The flag stays unfinished, so the next start resumes the download.
        assertFalse(DatabaseHelper.getAppSettings(realm).isAllDataUpdated());
    }
}
