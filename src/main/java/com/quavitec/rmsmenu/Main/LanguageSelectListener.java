/*
 * Handles a choice in the language dialog. It maps the chosen label back to a language code and
 * stores that code in shared preferences. It then applies the locale, recreates the activity, and
 * moves the action layout to the side that suits the new language id.
 */
package com.quavitec.rmsmenu.Main;

import android.content.DialogInterface;
import android.widget.RelativeLayout;

import com.quavitec.rmsmenu.Application.LocaleHelper;
import com.quavitec.rmsmenu.R;
import com.quavitec.rmsmenu.Utilities.BaseActivity;
import com.quavitec.rmsmenu.Utilities.SharedPreferenceHelper;

class LanguageSelectListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    LanguageSelectListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int position)
    {
        // position indexes the same LanguagesList the dialog was built from, so that array must
        // not be replaced while the dialog is open.
        CharSequence selectedLang = this.activity.LanguagesList[position];
        if (selectedLang != null)
        {
            String mArabic = this.activity.getString(R.string.arabic);
            String mEnglish = this.activity.getString(R.string.english);
            String mTurkish = this.activity.getString(R.string.turkish);
            // Labels are matched against the strings of the current locale, ignoring case. A label
            // that matches none leaves the stored code unchanged, but the locale and recreate
            // steps still run.
            if (selectedLang.toString().equalsIgnoreCase(mArabic))
                SharedPreferenceHelper.setSharedPreferenceString(this.activity, SharedPreferenceHelper.LANGUAGE_KEY, "ar");
            if (selectedLang.toString().equalsIgnoreCase(mEnglish))
                SharedPreferenceHelper.setSharedPreferenceString(this.activity, SharedPreferenceHelper.LANGUAGE_KEY, "en");
            if (selectedLang.toString().equalsIgnoreCase(mTurkish))
                SharedPreferenceHelper.setSharedPreferenceString(this.activity, SharedPreferenceHelper.LANGUAGE_KEY, "tr");

            LocaleHelper.setLocale(this.activity);
            this.activity.recreate();
            // Language id 0 gets fresh wrap-content params with no alignment rule; any other id
            // keeps the existing params and adds ALIGN_PARENT_END.
            if (BaseActivity.getLanguageId(this.activity) == 0)
            {
                this.activity.mActionLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            } else
                {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.mActionLayout.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                this.activity.mActionLayout.setLayoutParams(params);
            }
        }
    }
}
