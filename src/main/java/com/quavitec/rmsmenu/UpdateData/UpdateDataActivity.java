/*
 * Runs the download as a chain on the bus: each good reply saves its rows and sends the next
 * request, so setup, groups and foods are strictly in order. Group and food replies also queue
 * picture names in the pictures map. The setup header's two pictures are added at the end, and a
 * worker thread fetches them all. The last step marks the download finished and restarts the app
 * at the launcher, which routes by mode. Without images, the setup request and the picture step
 * are both skipped.
 */
package com.quavitec.rmsmenu.UpdateData;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.quavitec.rmsmenu.Database.AppSettings;
import com.quavitec.rmsmenu.Database.FoodItem;
import com.quavitec.rmsmenu.Database.Group;
import com.quavitec.rmsmenu.EventObjects.MainActivityEvent;
import com.quavitec.rmsmenu.Main.MainActivity;
import com.quavitec.rmsmenu.R;
import com.quavitec.rmsmenu.ServerConnection.Request.ServerRequestManager;
import com.quavitec.rmsmenu.ServerConnection.Response.MultipleObjectHeader;
import com.quavitec.rmsmenu.ServerConnection.Response.ResponseObject;
import com.quavitec.rmsmenu.ServerConnection.Response.SingleObjectHeader;
import com.quavitec.rmsmenu.SplashActivity;
import com.quavitec.rmsmenu.Utilities.BaseActivity;
import com.quavitec.rmsmenu.Utilities.DatabaseHelper;

import io.realm.RealmList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Downloads the menu into the database: setup (with images only), groups, foods, then the pictures
 * into <external storage>/RmsImages/. Any bad reply ends the download with a message.
 */
public class UpdateDataActivity extends BaseActivity {
    /**
     * False skips both the setup request and the picture download.
     */
    boolean WithImages;
    /**
     * Read once in onCreate; every request takes its URL and identifiers from it.
     */
    AppSettings appSettings;
    /**
     * Set only by a good setup reply; stays null in a run without images.
     */
    SingleObjectHeader setup;

    /**
     * Server picture name to the file name the screens read, in download order.
     */
    final Map<String, String> pictures = new LinkedHashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_data_layout);
        // Unlike GroupsActivity, this stays registered until onDestroy, so a reply that arrives
        // while the screen is stopped still advances the chain.
        EventBus.getDefault().register(this);
        // A resumed download has no extra and fetches everything.
        WithImages = getIntent().getBooleanExtra("withImages", true);
        appSettings = DatabaseHelper.getAppSettings(realm);
        // Without a settings row there is no URL to call, so the screen exits with a prompt to
        // enter one.
        if (appSettings == null) {
            Failed(getString(R.string.enter_server_url));
        } else {
            SendRequest(WithImages ? ServerRequestManager.GET_SETUPIMAGES_REQUESTCODE : ServerRequestManager.GET_GROUPS_REQUESTCODE);
        }
    }

    private void SendRequest(int requestCode) {
        // The request code travels in the event, and onResponse switches on event.getRequestCode()
        // to pick the next step.
        ServerRequestManager manager = new ServerRequestManager(this, new MainActivityEvent(null, requestCode), mContext, appSettings.getServerUrl());
        String year = ServerRequestManager.CurrentYear();
        if (requestCode == ServerRequestManager.GET_SETUPIMAGES_REQUESTCODE) {
            manager.getSetupImages(ServerRequestManager.TYPE, year, appSettings.getActiveNo(), appSettings.getBranchNo());
        } else if (requestCode == ServerRequestManager.GET_GROUPS_REQUESTCODE) {
            manager.getGroups(ServerRequestManager.TYPE, year, appSettings.getActiveNo(), appSettings.getBranchNo());
        } else {
            manager.getItems(ServerRequestManager.TYPE, year, appSettings.getActiveNo(), appSettings.getBranchNo());
        }
    }

    @Subscribe
    public void onResponse(MainActivityEvent event) {
        ResponseObject response = event.getResponseObject();
        if (!ResponseObject.IsGood(response)) {
            // A null reply means the server was not reached; otherwise the server's own error text
            // is shown.
            Failed(response == null ? getString(R.string.server_not_reached) : response.getResult().getErrorMessage());
            return;
        }
        switch (event.getRequestCode()) {
            case ServerRequestManager.GET_SETUPIMAGES_REQUESTCODE:
                setup = response.getSingleObjectHeader();
                SendRequest(ServerRequestManager.GET_GROUPS_REQUESTCODE);
                break;
            case ServerRequestManager.GET_GROUPS_REQUESTCODE:
                RealmList<Group> groups = new RealmList<>();
                for (MultipleObjectHeader row : response.getMultipleObjectHeader()) {
                    Group group = new Group();
                    group.setGroupNo(row.get_Group_No());
                    group.setGroupName(row.getGroupName());
                    group.setLangNo(row.get_Lang_No());
                    groups.add(group);
                    // Groups repeat once per language with the same number, and the map keeps one
                    // entry per key, so each picture is fetched once, in first-seen order.
                    pictures.put("Group" + row.get_Group_No() + ".jpg", "Group" + row.get_Group_No() + ".jpg");
                }
                // Clearing before saving replaces the whole group table with the downloaded rows.
                DatabaseHelper.CLearGroups(realm);
                DatabaseHelper.SaveGroups(realm, groups);
                SendRequest(ServerRequestManager.GET_ITEMS_REQUESTCODE);
                break;
            // Any code other than setup and groups is the foods reply, the last data step.
            default:
                RealmList<FoodItem> foodItems = new RealmList<>();
                for (MultipleObjectHeader row : response.getMultipleObjectHeader()) {
                    FoodItem foodItem = new FoodItem();
                    foodItem.setFoodNo(row.getFoodNo());
                    foodItem.setFoodName(row.getFoodName());
                    foodItem.setFoodDesc(row.getFoodDesc());
                    foodItem.setFoodPrice(row.getFoodPrice());
                    foodItem.setGroupNo(row.get_Group_No());
                    foodItem.setLangNo(row.get_Lang_No());
                    foodItems.add(foodItem);
                    // Food pictures keep the server name; for example, food 12 is fetched and
                    // stored as "Food12.jpg".
                    pictures.put("Food" + row.getFoodNo() + ".jpg", "Food" + row.getFoodNo() + ".jpg");
                }
                DatabaseHelper.CLearFoodItems(realm);
                DatabaseHelper.SaveFoodItems(realm, foodItems);
                // Without images, the pictures gathered above are never fetched.
                if (WithImages) {
                    DownloadPictures();
                } else {
                    FinishDownload();
                }
        }
    }

    /**
     * Runs off the main thread. A picture the server does not have is skipped.
     */
    private void DownloadPictures() {
        if (setup != null) {
            // The two setup pictures are stored under fixed names whatever the server calls them,
            // and are fetched after all group and food pictures.
            pictures.put(setup.get_HeaderPicture(), "Grouph.jpg");
            pictures.put(setup.getBackgroundImage(), "Groupb.jpg");
        }
        final String imagesUrl = appSettings.getServerUrl() + "/RestaurantWebService/Images/";
        // Android refuses network calls on the main thread, so the fetch loop runs on its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                File folder = new File(Environment.getExternalStorageDirectory(), "RmsImages");
                // Does nothing when the folder already exists.
                folder.mkdirs();
                for (Map.Entry<String, String> picture : pictures.entrySet()) {
                    // try-with-resources closes each response, even on a non-2xx reply.
                    try (Response response = client.newCall(new Request.Builder().url(imagesUrl + picture.getKey()).build()).execute()) {
                        // A non-2xx reply writes nothing, so any older file with that name stays
                        // on disk.
                        if (response.isSuccessful()) {
                            try (FileOutputStream out = new FileOutputStream(new File(folder, picture.getValue()))) {
                                out.write(response.body().bytes());
                            }
                        }
                    } catch (IOException e) {
                        Log.e("PICTURE", picture.getKey() + ": " + e.getMessage());
                    }
                }
                // The Realm was opened on the main thread and Realm instances are bound to their
                // thread, so finishing must run back on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FinishDownload();
                    }
                });
            }
        }).start();
    }

    private void FinishDownload() {
        DatabaseHelper.FinishDownloadData(realm);
        Intent intent = new Intent(this, SplashActivity.class);
        // Clearing the task drops every older screen, so the menu is rebuilt from the new data,
        // and SplashActivity picks the screen for the current mode.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void Failed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Unlike FinishDownload, the back stack is left as it is.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
