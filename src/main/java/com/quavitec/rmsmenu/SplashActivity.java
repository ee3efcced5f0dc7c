/*
 * Chooses the first real screen from the settings row and the groups-separated preference, starts
 * it, and closes itself.
 */
package com.quavitec.rmsmenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quavitec.rmsmenu.Database.AppSettings;
import com.quavitec.rmsmenu.Groups.GroupsActivity;
import com.quavitec.rmsmenu.Main.MainActivity;
import com.quavitec.rmsmenu.UpdateData.UpdateDataActivity;
import com.quavitec.rmsmenu.Utilities.BaseActivity;
import com.quavitec.rmsmenu.Utilities.DatabaseHelper;
import com.quavitec.rmsmenu.Utilities.SharedPreferenceHelper;

/**
 * Launcher. An unfinished download is resumed first; otherwise the separated mode starts at the
 * groups screen and the combined mode at the menu.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings appSettings = DatabaseHelper.getAppSettings(realm);
        Class<?> next = MainActivity.class;
        // With no settings row there is nothing to resume, so the mode check decides. A row whose
        // download has not finished wins over both modes.
        if (appSettings != null && !appSettings.isAllDataUpdated()) {
            next = UpdateDataActivity.class;
        } else if (SharedPreferenceHelper.getSharedPreferenceBoolean(this, SharedPreferenceHelper.SEPRATE_GRPS_WITH_ITEMS, false)) {
            next = GroupsActivity.class;
        }
        startActivity(new Intent(this, next));
        // Finishing keeps the launcher out of the back stack, so back from the next screen does
        // not return here.
        finish();
    }
}
