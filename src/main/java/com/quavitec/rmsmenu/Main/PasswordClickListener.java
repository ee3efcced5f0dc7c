/*
 * Checks the password typed in the settings dialog. The text is hashed with
 * MainActivity.IsPassword and compared with the two stored digests. A match opens the settings
 * dialog with that password's flags and closes the password dialog; empty or unmatched input sets
 * an error on the field instead.
 */
package com.quavitec.rmsmenu.Main;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.quavitec.rmsmenu.R;

class PasswordClickListener implements View.OnClickListener
{
    final MainActivity activity;
    final EditText edittext;
    /**
     * The password dialog, dismissed only when a password matches.
     */
    final DialogInterface dialog;

    PasswordClickListener(MainActivity activity, EditText edittext, DialogInterface dialog)
    {
        this.activity = activity;
        this.edittext = edittext;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        String mPass = this.edittext.getText().toString();
        // Matching is by digest, case included. The first password opens settings with both
        // flags true, the second with the second flag false.
        if (mPass.isEmpty())
        {
            this.edittext.setError(this.activity.getString(R.string.insert_pass));
        } else if (MainActivity.IsPassword(mPass, MainActivity.SERVER_PASSWORD_SHA256))
        {
            this.activity.OpenSettingsDialog(true, true);
            this.dialog.dismiss();
        } else if (MainActivity.IsPassword(mPass, MainActivity.UPDATE_PASSWORD_SHA256))
        {
            this.activity.OpenSettingsDialog(true, false);
            this.dialog.dismiss();
        } else
        {
            // A wrong entry only marks the field, so the user can retry in the same dialog.
            this.edittext.setError(this.activity.getString(R.string.wrong_pass));
        }

    }
}
