/*
 * Shared lifecycle for every screen: subclasses call super.onCreate first and then use realm and
 * mContext. After setting a layout that contains R.id.toolbar, a screen may call DefineToolbar.
 */
package com.quavitec.rmsmenu.Utilities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quavitec.rmsmenu.Application.LocaleHelper;
import com.quavitec.rmsmenu.R;

import io.realm.Realm;

/**
 * Base of every screen: applies the stored language before the subclass sets its content and keeps
 * one Realm open from onCreate until onDestroy.
 */
public class BaseActivity extends AppCompatActivity {
    protected Realm realm;
    protected Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This runs before super.onCreate and before any subclass inflates a layout, so resources
        // resolve in the saved language.
        LocaleHelper.setLocale(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        // Each screen gets its own Realm, which is closed in onDestroy; subclass code must not use
        // it after that.
        realm = DatabaseHelper.OpenConnection();
    }

    /**
     * "ar" gives 0, "en" 1 and "tr" 2: the LangNo of the menu rows in that language.
     */
    public static int getLanguageId(Context context) {
        String language = SharedPreferenceHelper.getSharedPreferenceString(context, SharedPreferenceHelper.LANGUAGE_KEY, "ar");
        switch (language) {
            case "en":
                return 1;
            case "tr":
                return 2;
            // Any other stored code maps to Arabic rows, like the "ar" default.
            default:
                return 0;
        }
    }

    public void DefineToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow only finishes this screen, returning to whatever is below it in the back
        // stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        DatabaseHelper.CloseConnection(realm);
        super.onDestroy();
    }
}
