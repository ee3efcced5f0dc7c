/*
 * A Dialog subclass that builds one of two screens into itself: a settings form, or a food-item
 * detail view with quantity buttons. Each show method requests a title-less window, sets its own
 * layout and sizes the window through SetFullWidth, so each instance holds one of the two screens.
 * The settings form validates server URL, active number and branch number and posts a
 * TestServerAction on the default EventBus; it can also flip the group/items separation preference
 * and restart the app, or wipe stored groups and items before posting UpdateItemsWithImages. The
 * detail view writes each quantity change straight to Realm through DatabaseHelper.ChangeQuantity.
 */
package com.quavitec.rmsmenu.Utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quavitec.rmsmenu.Database.AppSettings;
import com.quavitec.rmsmenu.Database.FoodItem;
import com.quavitec.rmsmenu.EventObjects.TestServerAction;
import com.quavitec.rmsmenu.EventObjects.UpdateItemsWithImages;
import com.quavitec.rmsmenu.R;
import com.quavitec.rmsmenu.SplashActivity;

import io.realm.Realm;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DialogHelperOld extends Dialog {
    /**
     * Used for string lookups, alert dialogs, starting activities and preferences; the restart
     * path casts it to AppCompatActivity, so it has to be an activity.
     */
    Context context;

    public DialogHelperOld(Context context) {
        super(context);

        this.context = context;
    }

    public void SetFullWidth(Boolean fullHeight) {
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        // Copies the current window attributes so that only size and gravity change; the width
        // always fills the screen, and the height either fills it or wraps the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (fullHeight) {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Same as above, but the width can wrap its content too; the settings form uses full width,
     * while the food details wrap in both directions.
     */
    public void SetFullWidth(Boolean fullHeight, Boolean fullWidth) {
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        if (fullHeight) {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (fullWidth) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    public void showSettingsDialog(Realm realm,Boolean IsUpdate,Boolean IsServer) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings_layout);
        SetFullWidth(false,true);
        setCanceledOnTouchOutside(true);

        LinearLayout serverLayout = findViewById(R.id.server_layout);
        // The server section is shown only when IsServer is true.
        if (IsServer) {
            serverLayout.setVisibility(View.VISIBLE);
        } else {
            serverLayout.setVisibility(View.GONE);
        }

        final EditText edServerUrl = findViewById(R.id.ed_serverurl);
        final EditText edActiveNo = findViewById(R.id.ed_active_no);
        final EditText edBranchNo = findViewById(R.id.ed_branch_no);

        Button btnSaveCheck = findViewById(R.id.btn_save_check);
        btnSaveCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in field order and stop at the first empty field, so each tap shows
                // one error at most.
                if (edServerUrl.getText().toString().isEmpty()) {
                    edServerUrl.setError(context.getString(R.string.enter_server_url));
                } else if (edActiveNo.getText().toString().isEmpty()) {
                    edActiveNo.setError(context.getString(R.string.enter_active));
                } else if (edBranchNo.getText().toString().isEmpty()) {
                    edBranchNo.setError(context.getString(R.string.enter_branch_no));
                } else {
                    String url = edServerUrl.getText().toString().trim();
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }


                    // The active number is zero-padded to at least three digits, so 7 becomes
                    // "007" and 1234 stays "1234".
                    final String mActiveNo = String.format(Locale.US, "%03d", Integer.parseInt(edActiveNo.getText().toString()));
                    // When food items or groups are stored, the user must confirm first; otherwise
                    // the test request is posted at once.
                    if (DatabaseHelper.IsThereData(realm)) {
                        final String finalUrl = url;
                        new AlertDialog.Builder(context)
                                .setTitle(context.getString(R.string.warning))
                                .setMessage(context.getString(R.string.warning_delete_data))

                                // Specifying a listener allows you to take an action before dismissing the dialog.
                                // The dialog is automatically dismissed when a dialog button is clicked.
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The URL field itself travels in the event along with the
                                        // three values.
                                        EventBus.getDefault().post(new TestServerAction(finalUrl, mActiveNo, edBranchNo.getText().toString(), edServerUrl));
                                    }
                                })

                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        EventBus.getDefault().post(new TestServerAction(url, mActiveNo, edBranchNo.getText().toString(), edServerUrl));
                    }
                }
            }
        });

        AppSettings appSettings = DatabaseHelper.getAppSettings(realm);
        if (appSettings != null) {
            edServerUrl.setText(appSettings.getServerUrl().replace("http://", ""));
            edActiveNo.setText(appSettings.getActiveNo());
            edBranchNo.setText(appSettings.getBranchNo());
        }

        LinearLayout updateLayout = findViewById(R.id.update_layout);
        if (IsUpdate) {
            updateLayout.setVisibility(View.VISIBLE);
        } else {
            updateLayout.setVisibility(View.GONE);
        }

        Button btnSepAddGroup = findViewById(R.id.btn_seprate_add_grps_items);
        // The button label offers the opposite of the current preference; an unset preference
        // counts as false.
        final boolean IsSeprated = SharedPreferenceHelper.getSharedPreferenceBoolean(context, SharedPreferenceHelper.SEPRATE_GRPS_WITH_ITEMS, false);
        if (IsSeprated) {
            btnSepAddGroup.setText(context.getString(R.string.add_group_to_items));
        } else {
            btnSepAddGroup.setText(context.getString(R.string.seprate_group_from_items));
        }

        btnSepAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and flips the stored flag; 500 ms later it starts SplashActivity
                // in a fresh task, finishes this activity and exits the process.
                dismiss();
                if (IsSeprated) {
                    SharedPreferenceHelper.setSharedPreferenceBoolean(context, SharedPreferenceHelper.SEPRATE_GRPS_WITH_ITEMS, false);
                } else {
                    SharedPreferenceHelper.setSharedPreferenceBoolean(context, SharedPreferenceHelper.SEPRATE_GRPS_WITH_ITEMS, true);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(context, SplashActivity.class);
                        // NEW_TASK together with CLEAR_TASK clears the existing activities before
                        // the splash screen starts.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(i);
                        ((AppCompatActivity) context).finish();
                        Runtime.getRuntime().exit(0);
                    }
                }, 500);
            }
        });

        final CheckBox chkBoxWithImages = findViewById(R.id.chk_update_with_images);

        Button btnUpdateItems = findViewById(R.id.btn_update_items);
        btnUpdateItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.warning))
                        .setMessage(context.getString(R.string.warning_delete_data))

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // Items and groups are deleted in two separate transactions; the
                                // settings row is kept but marked as not fully updated, the
                                // reverse of FinishDownloadData.
                                DatabaseHelper.CLearFoodItems(realm);
                                DatabaseHelper.CLearGroups(realm);

                                if (DatabaseHelper.getAppSettings(realm) != null) {
                                    // Both clear helpers have already committed, so no transaction
                                    // is open here and a new one is begun directly.
                                    realm.beginTransaction();
                                    DatabaseHelper.getAppSettings(realm).setAllDataUpdated(false);
                                    realm.commitTransaction();
                                }

                                // Closes the settings dialog itself, not just the confirmation,
                                // before the download is requested with the checkbox choice.
                                dismiss();

                                EventBus.getDefault().post(new UpdateItemsWithImages(chkBoxWithImages.isChecked()));
                            }
                        })

                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    public void showFoodDetailsDialog(Realm realm, final FoodItem foodItem){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.food_item_details_layout);
        SetFullWidth(false,false);
        setCanceledOnTouchOutside(true);

        final ImageView imgFoodItem = findViewById(R.id.img_food_item);
        TextView txtFoodItemName = findViewById(R.id.txt_fooditemname);
        TextView txtFoodItemDesc = findViewById(R.id.txt_fooditemdesc);
        TextView txtFoodItemPrice = findViewById(R.id.txt_foodpricename);
        final TextView txtFoodValue = findViewById(R.id.txt_value);
        Button btnAdd = findViewById(R.id.btn_add);
        Button btnSubtract = findViewById(R.id.btn_subtract);

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The image is loaded from a file named after the food number in an RmsImages folder on
        // external storage, e.g. FoodNo "12" gives RmsImages/Food12.jpg.
        imageLoader.displayImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/RmsImages/Food" + foodItem.getFoodNo() + ".jpg")).toString(), imgFoodItem);

        txtFoodItemName.setText(foodItem.getFoodName());
        txtFoodItemDesc.setText(foodItem.getFoodDesc());
        txtFoodItemPrice.setText(foodItem.getFoodPrice());
        // The shown count starts from the stored quantity and is the only counter the buttons
        // read.
        txtFoodValue.setText("" + foodItem.getQuantity());

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the displayed number, adds one and writes it through; because the result
                // is above zero, ChangeQuantity also marks the item as ordered.
                int count = Integer.parseInt(txtFoodValue.getText().toString());
                count++;
                DatabaseHelper.ChangeQuantity(realm,BaseActivity.getLanguageId(context),foodItem.getFoodNo(),count);
                txtFoodValue.setText("" + count);
            }
        });

        btnSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(txtFoodValue.getText().toString());
                count--;
                // Clamps at zero, so tapping minus at 0 stores 0 again and keeps the item off the
                // order list.
                if (count < 0){
                    count = 0;
                }
                DatabaseHelper.ChangeQuantity(realm,BaseActivity.getLanguageId(context),foodItem.getFoodNo(),count);
                txtFoodValue.setText("" + count);
            }
        });
    }
}
