/*
 * Drives the menu, food details, my orders, language and settings-password screens under
 * Robolectric, against a store that setUp empties and fills with the two-group, three-food menu
 * from TestData. Each test builds a fresh activity, clicks views, then flushes the main looper
 * through rows() or TestData.idle() before reading, because RecyclerView rows and dialog contents
 * only exist after the queued work runs. Dialogs are taken from ShadowDialog.getLatestDialog(), so
 * each one must be read right after the click that opened it. Saved orders are read back with
 * DatabaseHelper.getMyOrders(realm, 0).
 */
package com.quavitec.rmsmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quavitec.rmsmenu.Main.MainActivity;
import com.quavitec.rmsmenu.MyOrders.MyOrdersActivity;
import com.quavitec.rmsmenu.Utilities.DatabaseHelper;
import com.quavitec.rmsmenu.Utilities.DialogHelperOld;
import com.quavitec.rmsmenu.Utilities.RecyclerViewHolders;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The menu screen, food details, my orders, language and the settings password, as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Opened by TestData.reset() for each test and used to check what the screens wrote to the
     * shared store.
     */
    Realm realm;

    @Before
    public void setUp() throws Exception {
        // Order matters: reset() clears the bus and the store first, then saveMenu adds the groups
        // and foods whose names every test here asserts on.
        realm = TestData.reset();
        TestData.saveMenu(realm);
    }

    /**
     * Runs the main looper first so pending adapter updates and layout are done. It then reads
     * only the attached child rows, in on-screen order, so rows that are not laid out are not
     * listed.
     */
    static List<String> rows(RecyclerView list) {
        TestData.idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_fooditemname)).getText().toString());
        }
        return names;
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and first
     * data are in place when it returns.
     */
    static MainActivity startMenu() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tappingAGroupShowsOnlyItsFoods() {
        MainActivity main = startMenu();
        RecyclerView foods = main.findViewById(R.id.rec_details);
        // With no tap yet, group 1 is showing (foods 1 and 2). The second group row is group 2,
        // whose only food is baklava.
        assertEquals(List.of("عصير", "قهوة"), rows(foods));
        ((RecyclerView) main.findViewById(R.id.rec_groups)).getChildAt(1).performClick();
        assertEquals(List.of("بقلاوة"), rows(foods));
    }

    @Test
    public void searchShowsTheMatchesAndClearBringsTheGroupsBack() {
        MainActivity main = startMenu();
        RecyclerView foods = main.findViewById(R.id.rec_details);
        View groups = main.findViewById(R.id.rec_groups);
        ((RecyclerView) groups).getChildAt(1).performClick();
        ((EditText) main.findViewById(R.id.ed_search_value)).setText("cardamom");
        // "cardamom" matches only coffee's description "Hot with CARDAMOM". So the search ignores
        // case, reads descriptions, and reaches coffee in group 1 even though group 2 was picked.
        assertEquals(List.of("قهوة"), rows(foods));
        assertEquals(View.GONE, groups.getVisibility());

        main.findViewById(R.id.img_clear).performClick();
        assertEquals(View.VISIBLE, groups.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.img_clear).getVisibility());
        // Clearing returns to group 1's foods, not to group 2, which was picked before the search.
        assertEquals(List.of("عصير", "قهوة"), rows(foods));
    }

    /** Holds the adapter's image loads, so the test decides when and in which order they end. */
    static class HeldLoads extends ImageLoader {
        /**
         * Listeners in call order: index 0 belongs to the first bind, index 1 to the second.
         */
        List<ImageLoadingListener> loads = new ArrayList<>();

        @Override
        public void loadImage(String uri, ImageLoadingListener listener) {
            // Starts no load and never calls the listener, so nothing completes until the test
            // calls it.
            loads.add(listener);
        }
    }

    @Test
    public void aLateImageLoadLeavesAReusedRowsPictureAlone() throws Exception {
        RecyclerView foods = startMenu().findViewById(R.id.rec_details);
        RecyclerView.Adapter adapter = foods.getAdapter();
        HeldLoads loader = new HeldLoads();
        // The adapter's private imageLoader field is replaced by reflection, so the adapter's
        // loads go to HeldLoads. The test breaks if that field is renamed.
        Field field = adapter.getClass().getDeclaredField("imageLoader");
        field.setAccessible(true);
        field.set(adapter, loader);
        // View type 2 is taken to be the food row. The cast fails if the adapter builds another
        // holder for it.
        RecyclerViewHolders.FoodItemHolder row = (RecyclerViewHolders.FoodItemHolder) adapter.createViewHolder(foods, 2);
        // Binding one holder to position 0 and then 1 imitates a recycled row, which leaves the
        // first load (juice) stale.
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        Bitmap coffee = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Coffee's load ends first. The stale juice load then both completes and fails, and the
        // row must still show coffee's bitmap.
        loader.loads.get(1).onLoadingComplete(null, null, coffee);
        loader.loads.get(0).onLoadingComplete(null, null, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        loader.loads.get(0).onLoadingFailed(null, null, null);
        assertSame(coffee, ((BitmapDrawable) row.ImgFoodItem.getDrawable()).getBitmap());
    }

    @Test
    public void detailsPlusAndMinusWriteTheQuantityAndMyOrders() {
        MainActivity main = startMenu();
        RecyclerView foods = main.findViewById(R.id.rec_details);
        rows(foods);
        // Child 1 is coffee, the second food of group 1, and clicking it opens its details dialog.
        foods.getChildAt(1).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof DialogHelperOld);
        TextView value = details.findViewById(R.id.txt_value);
        details.findViewById(R.id.btn_add).performClick();
        details.findViewById(R.id.btn_add).performClick();
        // Two taps on plus give 2 both in the dialog and in the stored order.
        assertEquals("2", value.getText().toString());
        assertEquals(2, DatabaseHelper.getMyOrders(realm, 0).get(0).getQuantity());
        // Three taps on minus from 2 must stop at 0, not -1. Reaching 0 removes the order, so
        // getMyOrders gives null rather than an empty list.
        for (int i = 0; i < 3; i++) details.findViewById(R.id.btn_subtract).performClick();
        assertEquals("0", value.getText().toString());
        assertNull(DatabaseHelper.getMyOrders(realm, 0));
    }

    @Test
    public void myOrdersPlusMinusAndClearAll() {
        // With no stored orders, the empty message shows.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(MyOrdersActivity.class).setup().get()
                .findViewById(R.id.txt_no_orders).getVisibility());

        // Foods 1 and 3 are ordered before the screen starts, so it loads them when it is created.
        DatabaseHelper.ChangeQuantity(realm, 0, "1", 1);
        DatabaseHelper.ChangeQuantity(realm, 0, "3", 1);
        ActivityController<MyOrdersActivity> controller = Robolectric.buildActivity(MyOrdersActivity.class).setup();
        MyOrdersActivity orders = controller.get();
        RecyclerView list = orders.findViewById(R.id.rec_myorders);
        assertEquals(List.of("عصير", "بقلاوة"), rows(list));
        // Plus on the baklava row raises it from 1 to 2. The idle that follows lets the row redraw
        // before its text is read.
        list.getChildAt(1).findViewById(R.id.btn_add).performClick();
        TestData.idle();
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.txt_value)).getText().toString());
        // Minus on juice at quantity 1 drops its row entirely.
        list.getChildAt(0).findViewById(R.id.btn_subtract).performClick();
        assertEquals(List.of("بقلاوة"), rows(list));

        // Clear all asks for confirmation first. Only its positive button empties both the list
        // and the store.
        orders.findViewById(R.id.fab_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of(), rows(list));
        assertNull(DatabaseHelper.getMyOrders(realm, 0));
        // Ends this screen here; the other tests leave their activities open and rely on reset()
        // dropping the default bus.
        controller.destroy();
    }

    @Test
    public void changingTheLanguageShowsThatLanguagesRows() {
        MainActivity main = startMenu();
        main.findViewById(R.id.btn_change_lang).performClick();
        // The language choices are the list of an AlertDialog, and entry 0 is English.
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("English", languages.getAdapter().getItem(0));
        languages.performItemClick(null, 0, 0);
        TestData.idle();
        // A newly started menu shows the English names, so the choice outlasts the screen it was
        // made on.
        assertEquals(List.of("Juice", "Coffee"), rows(startMenu().findViewById(R.id.rec_details)));
    }

    /**
     * Opens settings, idles so the password dialog exists, types into its first EditText and
     * presses OK. The dialog returned is the settings dialog when the password is accepted, or the
     * same password dialog when it is not.
     */
    static Dialog password(MainActivity main, String text) {
        main.findViewById(R.id.btn_settings).performClick();
        TestData.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestData.find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePasswordsOpenTheirPartsOfTheSettings() {
        MainActivity main = startMenu();
        // "rmsseting" opens both the server and the update parts of settings.
        Dialog settings = password(main, "rmsseting");
        assertTrue(settings instanceof DialogHelperOld);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.server_layout).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.update_layout).getVisibility());
        settings.dismiss();

        // "up123" opens only the update part.
        settings = password(main, "up123");
        assertEquals(View.GONE, settings.findViewById(R.id.server_layout).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.update_layout).getVisibility());
        settings.dismiss();

        // Empty input gives insert_pass, and any other wrong text gives wrong_pass. "RMSSETING" is
        // refused, so the check is case-sensitive.
        for (String wrong : new String[]{"", "secret", "RMSSETING"}) {
            Dialog dialog = password(main, wrong);
            assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
            assertEquals(main.getString(wrong.isEmpty() ? R.string.insert_pass : R.string.wrong_pass),
                    TestData.find(dialog.getWindow().getDecorView(), EditText.class).getError().toString());
            dialog.dismiss();
        }
        // The last refused dialog was dismissed, so nothing is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
