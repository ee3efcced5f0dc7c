/*
 * Runs the menu screen: a strip of groups, the food items of the current group, a search box, and
 * buttons for language, password-gated settings and the cart. DatabaseHelper fills two RealmLists
 * in place from Realm, and the adapters display those lists, so every change to a list is followed
 * by notifyDataSetChanged. Clicks from the adapters and the results of settings actions arrive as
 * EventBus events, which is why the activity registers in onCreate and unregisters in onDestroy. A
 * server test is split in two steps: TestServer stores the action and sends the request, and
 * TestServerResult reads that stored action when the answer event arrives.
 */
package com.quavitec.rmsmenu.Main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quavitec.rmsmenu.Application.LocaleHelper;
import com.quavitec.rmsmenu.Database.FoodItem;
import com.quavitec.rmsmenu.Database.Group;
import com.quavitec.rmsmenu.EventObjects.GroupClicked;
import com.quavitec.rmsmenu.EventObjects.OnFoodItemClicked;
import com.quavitec.rmsmenu.EventObjects.TestServerAction;
import com.quavitec.rmsmenu.EventObjects.TestServerEvent;
import com.quavitec.rmsmenu.EventObjects.UpdateItemsWithImages;
import com.quavitec.rmsmenu.MyOrders.MyOrdersActivity;
import com.quavitec.rmsmenu.R;
import com.quavitec.rmsmenu.ServerConnection.Request.ServerRequestManager;
import com.quavitec.rmsmenu.ServerConnection.Response.ResponseObject;
import com.quavitec.rmsmenu.UpdateData.UpdateDataActivity;
import com.quavitec.rmsmenu.Utilities.BaseActivity;
import com.quavitec.rmsmenu.Utilities.DatabaseHelper;
import com.quavitec.rmsmenu.Utilities.DialogHelperOld;
import com.quavitec.rmsmenu.Utilities.SharedPreferenceHelper;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity
{

    EditText edSearchValue;
    ImageView BtnClearSearch;

    RecyclerView recMainGroups;
    GroupsAdapter groupsAdapter;

    RecyclerView recFoodItems;
    FoodItemsAdapter foodItemsAdapter;

    ImageView ImgDetails;

    ImageView ImgHeader;

    ProgressBar progressBar;

    ImageView BtnCart;

    LinearLayout mBackLayout;

    TextView txtGroupName;

    LinearLayout mActionLayout;

    /**
     * Labels offered in the change-language dialog, rebuilt on each click of the language button;
     * the item handler reads it back by position.
     */
    CharSequence LanguagesList[];

    /**
     * Both lists are given to the adapters in DefineView and are only ever cleared and refilled,
     * never reassigned, so the adapters keep showing the same list objects.
     */
    RealmList<Group> mListofGroups = new RealmList<>();
    RealmList<FoodItem> mListofFoodItems = new RealmList<>();

    /**
     * Read from the SEPRATE_GRPS_WITH_ITEMS preference, defaulting to false. When true, the group
     * strip is hidden and the back bar shows the intent's group name. Leaving search then reloads
     * the current items instead of switching to group 0.
     */
    boolean IsSeprated;

    /**
     * Set only by OpenSettingsDialog, and kept so TestServerResult can dismiss it after a good
     * answer.
     */
    DialogHelperOld settingsDialog;

    /**
     * The settings being checked, kept until the server's answer arrives.
     */
    TestServerAction testServerAction;

    /**
     * SHA-256 of the settings passwords, so that the app does not hold the passwords themselves.
     * The first opens the server and update parts, the second the update part only.
     */
    static final String SERVER_PASSWORD_SHA256 = "09f98f7d6d577c590ec72c88e0cf2d5f9cd6d81e2dc5850c4ed203f2431268a4";
    static final String UPDATE_PASSWORD_SHA256 = "c9118a210af56d2b0d4695f92158913c32be6374f4abc99b86fb9208a2ddb371";

    /**
     * Hashes the UTF-8 bytes of the input with SHA-256 and formats the digest as 64 lowercase hex
     * digits, so it can be compared with equals. BigInteger with signum 1 reads the bytes as
     * unsigned. The %064x padding keeps leading zeros, so a digest whose first byte is 0x00 still
     * gives 64 digits. SHA-256 is required on every Java platform, so the catch only rethrows as
     * unchecked.
     */
    static boolean IsPassword(String mPass, String sha256)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(mPass.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest)).equals(sha256);
        } catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // The flag must be read before DefineView and getData, because both branch on it.
        IsSeprated = SharedPreferenceHelper.getSharedPreferenceBoolean(this, SharedPreferenceHelper.SEPRATE_GRPS_WITH_ITEMS, false);

        // DefineView finds progressBar, mBackLayout and txtGroupName and creates both adapters,
        // all of which getData uses, so it must run first.
        DefineView();
        getData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // The flag is read again after a restore, and in separated mode the group strip is hidden
        // again.
        IsSeprated = SharedPreferenceHelper.getSharedPreferenceBoolean(this, SharedPreferenceHelper.SEPRATE_GRPS_WITH_ITEMS, false);
        if (IsSeprated) if (recMainGroups != null) recMainGroups.setVisibility(View.GONE);
    }

    private void getData()
    {
        progressBar.setVisibility(View.GONE);

        // Fills mListofGroups in place for the current language id.
        DatabaseHelper.getGroups(realm, getLanguageId(mContext), mListofGroups);
        // Outside separated mode, ChangeGroup with position 0 makes the first group current, as a
        // click on it would, before getFoodItems reads that group's items.
        if (!IsSeprated)
            DatabaseHelper.ChangeGroup(realm, getLanguageId(mContext), 0);
        else
        {
            // In separated mode the title comes from the "groupname" intent extra. The back bar
            // resets the groups for the current language before closing this screen.
            mBackLayout.setVisibility(View.VISIBLE);
            txtGroupName.setText(getIntent().getStringExtra("groupname"));
            mBackLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    DatabaseHelper.ResetGroups(realm, getLanguageId(MainActivity.this));
                    finish();
                }
            });
        }

        groupsAdapter.notifyDataSetChanged();

        // This runs after the group choice above, so it loads the items of the group just made
        // current.
        DatabaseHelper.getFoodItems(realm, getLanguageId(mContext), mListofFoodItems);
        foodItemsAdapter.notifyDataSetChanged();
    }

    private void DefineView()
    {
        txtGroupName = findViewById(R.id.txt_groupname);
        mBackLayout = findViewById(R.id.back_layout);
        ImgDetails = findViewById(R.id.details_image);
        ImgHeader = findViewById(R.id.header_image);

        // Both pictures come from fixed files on external storage; Picasso loads them
        // asynchronously into the views.
        Picasso.with(this).load(getGroupImagePath("h", realm)).into(ImgHeader);
        Picasso.with(this).load(getGroupImagePath("b", realm)).into(ImgDetails);

        BtnCart = findViewById(R.id.btn_cart);
        mActionLayout = findViewById(R.id.action_layouts);

        // Language id 0 gets wrap-content action params and an end-aligned back bar; any other id
        // aligns the action layout to the end and the back bar to the start.
        if (getLanguageId(this) == 0)
        {
            mActionLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBackLayout.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            mBackLayout.setLayoutParams(params);
        } else
            {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mActionLayout.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            mActionLayout.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) mBackLayout.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            mBackLayout.setLayoutParams(params);
        }

        // progressBar must be found here, because getData hides it right after DefineView returns.
        progressBar = findViewById(R.id.progressBar);

        edSearchValue = findViewById(R.id.ed_search_value);
        // Each edit reruns the search. Emptying the text, by typing or with the clear button,
        // brings back the groups view through ReturnGroups.
        edSearchValue.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                if (editable.toString().length() > 0)
                {
                    BtnClearSearch.setVisibility(View.VISIBLE);
                    SearchFoodItem(editable.toString());
                } else
                    {
                    BtnClearSearch.setVisibility(View.GONE);
                    ReturnGroups();
                }
            }
        });
        // BtnClearSearch is assigned after the watcher is added; this works because the watcher
        // runs only on later edits.
        BtnClearSearch = findViewById(R.id.img_clear);
        BtnClearSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                edSearchValue.setText("");
            }
        });

        recMainGroups = findViewById(R.id.rec_groups);
        groupsAdapter = new GroupsAdapter(mContext, mListofGroups, realm, 1);
        recMainGroups.setAdapter(groupsAdapter);
        // Hides the strip at creation in separated mode, matching onRestoreInstanceState.
        if (IsSeprated) recMainGroups.setVisibility(View.GONE);

        recFoodItems = findViewById(R.id.rec_details);
        foodItemsAdapter = new FoodItemsAdapter(mContext, mListofFoodItems, realm);
        recFoodItems.setAdapter(foodItemsAdapter);

        findViewById(R.id.btn_change_lang).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Offers the two languages other than the stored one; the stored code defaults to
                // "ar". For example, with "en" stored the list is Arabic then Turkish, so a tap on
                // position 1 stores "tr". A stored code other than ar, en or tr leaves both
                // entries null, and the item handler skips null entries.
                LanguagesList = new CharSequence[2];
                String mLang = SharedPreferenceHelper.getSharedPreferenceString(MainActivity.this, SharedPreferenceHelper.LANGUAGE_KEY, "ar");
                switch (mLang)
                {
                    case "ar":
                        LanguagesList = new CharSequence[2];
                        LanguagesList[0] = getString(R.string.english);
                        LanguagesList[1] = getString(R.string.turkish);
                        break;
                    case "en":
                        LanguagesList = new CharSequence[2];
                        LanguagesList[0] = getString(R.string.arabic);
                        LanguagesList[1] = getString(R.string.turkish);
                        break;
                    case "tr":
                        LanguagesList = new CharSequence[2];
                        LanguagesList[0] = getString(R.string.arabic);
                        LanguagesList[1] = getString(R.string.english);
                        break;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getString(R.string.change_language));
                builder.setItems(LanguagesList, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int position)
                    {
                        // The chosen label is matched against the current locale's strings,
                        // ignoring case, and its code is stored; then the locale is applied and
                        // the activity recreated.
                        CharSequence selectedLang = LanguagesList[position];
                        if (selectedLang != null)
                        {
                            String mArabic = getString(R.string.arabic);
                            String mEnglish = getString(R.string.english);
                            String mTurkish = getString(R.string.turkish);
                            if (selectedLang.toString().equalsIgnoreCase(mArabic))
                                SharedPreferenceHelper.setSharedPreferenceString(MainActivity.this, SharedPreferenceHelper.LANGUAGE_KEY, "ar");
                            if (selectedLang.toString().equalsIgnoreCase(mEnglish))
                                SharedPreferenceHelper.setSharedPreferenceString(MainActivity.this, SharedPreferenceHelper.LANGUAGE_KEY, "en");
                            if (selectedLang.toString().equalsIgnoreCase(mTurkish))
                                SharedPreferenceHelper.setSharedPreferenceString(MainActivity.this, SharedPreferenceHelper.LANGUAGE_KEY, "tr");

                            LocaleHelper.setLocale(MainActivity.this);
                            recreate();
                            // Id 0 gets wrap-content action params and an end-aligned back bar;
                            // other ids only get a start-aligned back bar. In separated mode the
                            // group strip is hidden again.
                            if (getLanguageId(MainActivity.this) == 0)
                            {
                                mActionLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBackLayout.getLayoutParams();
                                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                                mBackLayout.setLayoutParams(params);
                            } else
                                {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBackLayout.getLayoutParams();
                                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                                mBackLayout.setLayoutParams(params);
                            }
                            if (IsSeprated) recMainGroups.setVisibility(View.GONE);
                        }
                    }
                });
                builder.show();
            }
        });

        findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                final EditText edittext = new EditText(MainActivity.this);

                builder.setTitle(getString(R.string.password));
                // The password variation hides the typed characters.
                edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                edittext.setHint(getString(R.string.password));
                builder.setView(edittext);
                // The button gets a null listener here because it exists only once the dialog is
                // shown; onShow then fetches it with getButton.
                builder.setPositiveButton(R.string.done, null);
                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener()
                {
                    @Override
                    public void onShow(final DialogInterface dialog)
                    {
                        // Replaces the default handler so the dialog stays open on a wrong password
                        Button okButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                        okButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                String mPass = edittext.getText().toString();
                                // Matching is by digest, case included. One password opens
                                // settings with both flags true, the other with the second flag
                                // false. Empty or unmatched input sets an error and leaves the
                                // dialog open.
                                if (mPass.isEmpty())
                                {
                                    edittext.setError(getString(R.string.insert_pass));
                                } else if (IsPassword(mPass, SERVER_PASSWORD_SHA256))
                                {
                                    OpenSettingsDialog(true, true);
                                    dialog.dismiss();
                                } else if (IsPassword(mPass, UPDATE_PASSWORD_SHA256))
                                {
                                    OpenSettingsDialog(true, false);
                                    dialog.dismiss();
                                } else
                                {
                                    edittext.setError(getString(R.string.wrong_pass));
                                }

                            }
                        });
                    }
                });
                dialog.show();
            }
        });

        BtnCart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the orders screen on top of this one, which stays open.
                startActivity(new Intent(MainActivity.this, MyOrdersActivity.class));
            }
        });
    }

    /**
     * The adapter is told of the empty list before the search refills it, so it never holds rows
     * for items already removed. The group strip is hidden and stays hidden until ReturnGroups
     * runs on empty text.
     */
    private void SearchFoodItem(String SearchValue)
    {
        mListofFoodItems.clear();
        foodItemsAdapter.notifyDataSetChanged();

        // Fills the list with items matching SearchValue for the current language id.
        DatabaseHelper.SearchFood(realm, getLanguageId(mContext), SearchValue, mListofFoodItems);
        foodItemsAdapter.notifyDataSetChanged();

        recMainGroups.setVisibility(View.GONE);
    }

    /**
     * Leaving search shows the groups again and reloads the items of group 0, as if the first
     * group had been clicked. In the separated view the groups stay hidden and the items of the
     * group shown come back.
     */
    private void ReturnGroups()
    {
        if (IsSeprated)
        {
            mListofFoodItems.clear();
            DatabaseHelper.getFoodItems(realm, getLanguageId(mContext), mListofFoodItems);
            foodItemsAdapter.notifyDataSetChanged();
            return;
        }
        recMainGroups.setVisibility(View.VISIBLE);
        // Calls the event handler directly rather than through the bus, so the reload happens
        // before this method returns.
        GroupClicked(new GroupClicked(0));
    }

    /**
     * Receives GroupClicked events from the bus and is also called directly by ReturnGroups with
     * position 0. ChangeGroup makes that group current and the group adapter is notified to
     * redraw. The item list is then cleared and refilled for that group.
     */
    @Subscribe
    public void GroupClicked(GroupClicked position)
    {
        DatabaseHelper.ChangeGroup(realm, getLanguageId(mContext), position.getAdapterPosition());
        groupsAdapter.notifyDataSetChanged();

        mListofFoodItems.clear();
        foodItemsAdapter.notifyDataSetChanged();

        DatabaseHelper.getFoodItems(realm, getLanguageId(mContext), mListofFoodItems);
        foodItemsAdapter.notifyDataSetChanged();
    }

    /**
     * The event's position indexes mListofFoodItems as it is now, so after a search it points into
     * the search results rather than the group's items.
     */
    @Subscribe
    public void FoodItemClicked(OnFoodItemClicked position)
    {
        FoodItem selectedFoodItem = mListofFoodItems.get(position.getAdapterPosition());
        // A new dialog helper is created for each click and gets the Realm instance so it can read
        // the item's details.
        DialogHelperOld helper = new DialogHelperOld(this);
        helper.showFoodDetailsDialog(realm, selectedFoodItem);
        helper.show();
    }

    /**
     * Starts the update screen with the "withImages" flag and closes this one. TestServerResult
     * also calls it directly with true after a good server answer.
     */
    @Subscribe
    public void UpdateItemsWithImages(UpdateItemsWithImages image)
    {
        Intent ImageIntent = new Intent(mContext, UpdateDataActivity.class);
        ImageIntent.putExtra("withImages", image.isWithImages());
        startActivity(ImageIntent);
        finish();
    }

    /**
     * Both password branches pass IsUpdate true, and only the first passes IsServer true. The
     * dialog is kept in settingsDialog so a later good server answer can dismiss it.
     */
    public void OpenSettingsDialog(boolean IsUpdate, boolean IsServer)
    {
        settingsDialog = new DialogHelperOld(this);
        settingsDialog.showSettingsDialog(realm, IsUpdate, IsServer);
        settingsDialog.show();
    }

    /**
     * "h" gives the header picture and "b" the body picture, as saved by the download.
     */
    public String getGroupImagePath(String type, Realm realm)
    {
        // For type "h" the file is RmsImages/Grouph.jpg under external storage, returned as a file
        // URI string for Picasso.
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/RmsImages/Group" + type + ".jpg")).toString();
    }

    /**
     * The action is stored before the request goes out, because the answer arrives later as its
     * own event. If tests overlap, the answer is handled against the latest stored action.
     */
    @Subscribe
    public void TestServer(TestServerAction action)
    {
        testServerAction = action;
        // The request sends the TYPE constant, the year from CurrentYear and the action's active
        // number to the action's URL, with the test request code carried in the event.
        new ServerRequestManager(this, new TestServerEvent(null, ServerRequestManager.TEST_DATABASE_REQUESTCODE), mContext, action.getUrl())
                .testServer(ServerRequestManager.TYPE, ServerRequestManager.CurrentYear(), action.getActiveno(), null);
    }

    /**
     * A good answer saves the settings and downloads the menu with images. Otherwise the server's
     * message, or that it was not reached, shows on the URL field.
     */
    @Subscribe
    public void TestServerResult(TestServerEvent event)
    {
        ResponseObject response = event.getResponseObject();
        // Branch order matters: only a response that is present and not good gets its error
        // message read, and any other case falls through to "not reached".
        if (ResponseObject.IsGood(response))
        {
            // Settings are saved only after a good answer. settingsDialog must already be set by
            // OpenSettingsDialog, since it is dismissed here before the download starts.
            DatabaseHelper.SaveAppSettings(realm, testServerAction);
            settingsDialog.dismiss();
            UpdateItemsWithImages(new UpdateItemsWithImages(true));
        } else if (response != null)
        {
            // The error is shown on the URL field of the stored action, so the settings dialog
            // stays open for another try.
            testServerAction.getEdServerUrl().setError(response.getResult().getErrorMessage());
        } else
        {
            testServerAction.getEdServerUrl().setError(getString(R.string.server_not_reached));
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering before super stops bus events from reaching the activity while it is being
        // torn down.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
