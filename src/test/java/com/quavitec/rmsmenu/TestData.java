/*
 * Shared helpers for the Robolectric tests. reset() gives each test an empty store and a new
 * default EventBus. saveMenu() adds a fixed menu whose names and numbers the tests assert on.
 * idle, idleUntil and find drive the main looper and dig views out of dialogs. Tests call reset()
 * first, then saveMenu() when they need a menu, and check results through the Realm that reset()
 * returns.
 */
package com.quavitec.rmsmenu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quavitec.rmsmenu.Database.AppSettings;
import com.quavitec.rmsmenu.Database.FoodItem;
import com.quavitec.rmsmenu.Database.Group;
import com.quavitec.rmsmenu.Utilities.DatabaseHelper;

import io.realm.Realm;
import io.realm.RealmList;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/** Shared test setup: an empty store and bus, a small menu in two languages, and waiting helpers. */
public class TestData {

    /** The store and the default bus outlive a test; activities a test left open must not hear the next one. */
    public static Realm reset() throws Exception {
        // Setting EventBus's private static defaultInstance to null makes the next getDefault()
        // build a new bus, without the earlier subscribers. This depends on that field's name.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Every open instance shares one store, so these deletes also clear what earlier tests
        // wrote.
        Realm realm = DatabaseHelper.OpenConnection();
        realm.beginTransaction();
        realm.delete(Group.class);
        realm.delete(FoodItem.class);
        realm.delete(AppSettings.class);
        realm.commitTransaction();
        return realm;
    }

    /** Groups 1 and 2 and foods 1-3 (1, 2 in group 1) in Arabic (0) and English (1). */
    public static void saveMenu(Realm realm) {
        // Both languages go into one list per type, so each type is saved with a single call.
        RealmList<Group> groups = new RealmList<>();
        RealmList<FoodItem> foods = new RealmList<>();
        for (String lang : new String[]{"0", "1"}) {
            // Index g or f gives the number g+1 or f+1. For example, f = 1 is "قهوة"/"Coffee",
            // food "2", price "2.00", in group "1", with "Hot with CARDAMOM".
            String[] groupNames = lang.equals("0") ? new String[]{"مشروبات", "حلويات"} : new String[]{"Drinks", "Desserts"};
            String[] foodNames = lang.equals("0") ? new String[]{"عصير", "قهوة", "بقلاوة"} : new String[]{"Juice", "Coffee", "Baklava"};
            for (int g = 0; g < 2; g++) {
                Group group = new Group();
                group.setGroupNo("" + (g + 1));
                group.setGroupName(groupNames[g]);
                group.setLangNo(lang);
                groups.add(group);
            }
            for (int f = 0; f < 3; f++) {
                FoodItem food = new FoodItem();
                food.setFoodNo("" + (f + 1));
                food.setFoodName(foodNames[f]);
                // Only coffee carries CARDAMOM, which the case-insensitive search test relies on.
                food.setFoodDesc(f == 1 ? "Hot with CARDAMOM" : "Fresh");
                food.setFoodPrice((f + 1) + ".00");
                // Foods 1 and 2 go in group 1 and food 3 in group 2, in both languages.
                food.setGroupNo(f < 2 ? "1" : "2");
                food.setLangNo(lang);
                foods.add(food);
            }
        }
        DatabaseHelper.SaveGroups(realm, groups);
        DatabaseHelper.SaveFoodItems(realm, foods);
    }

    public static void idle() {
        // Runs the tasks already due on the main looper and leaves delayed ones queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as server answers arrive from other threads. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after at most 1000 rounds of 10 ms, about ten seconds, and the sleep gives the
        // server and worker threads time to answer.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition met in the last round still passes.
        if (!condition.call()) throw new AssertionError("timed out");
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first from the root itself and returns the first match in child order, or
        // null when nothing matches.
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
