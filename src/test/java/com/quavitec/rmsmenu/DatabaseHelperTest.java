/*
 * Checks DatabaseHelper against the shared test menu, one language-aware rule per test. A fresh
 * database is seeded before each test. The helpers read foods the way the screens do: they pass an
 * empty RealmList that the helper fills and then reduce it to names.
 */
package com.quavitec.rmsmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavitec.rmsmenu.Database.AppSettings;
import com.quavitec.rmsmenu.Database.FoodItem;
import com.quavitec.rmsmenu.Database.Group;
import com.quavitec.rmsmenu.EventObjects.TestServerAction;
import com.quavitec.rmsmenu.Utilities.DatabaseHelper;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The database rules the screens rest on, through DatabaseHelper as the screens call it. */
public class DatabaseHelperTest {
    Realm realm;

    @Before
    public void setUp() throws Exception {
        realm = TestData.reset();
        TestData.saveMenu(realm);
    }

    static List<String> names(List<FoodItem> foods) {
        List<String> names = new ArrayList<>();
        for (FoodItem food : foods) names.add(food.getFoodName());
        return names;
    }

    /**
     * Uses the group currently selected, in whatever language it was selected.
     */
    List<String> foodsOfSelectedGroup(int langNo) {
        RealmList<FoodItem> foods = new RealmList<>();
        DatabaseHelper.getFoodItems(realm, langNo, foods);
        return names(foods);
    }

    List<String> search(int langNo, String text) {
        RealmList<FoodItem> foods = new RealmList<>();
        DatabaseHelper.SearchFood(realm, langNo, text, foods);
        return names(foods);
    }

    @Test
    public void selectingAGroupLeavesOneSelectedAndTheFoodsFollowGroupAndLanguage() {
        // Arguments are language and position. The second call selects in Arabic after an English
        // selection, and the asserts show only one group stays selected across all languages.
        DatabaseHelper.ChangeGroup(realm, 1, 1);
        DatabaseHelper.ChangeGroup(realm, 0, 0);
        RealmResults<Group> selected = realm.where(Group.class).equalTo("IsSelected", true).findAll();
        assertEquals(1, selected.size());
        assertEquals("مشروبات", selected.get(0).getGroupName());
        assertEquals(List.of("عصير", "قهوة"), foodsOfSelectedGroup(0));
        // Language 1 lists English foods of a group selected among Arabic rows, so the foods
        // follow the selected group's number, not its row language.
        assertEquals(List.of("Juice", "Coffee"), foodsOfSelectedGroup(1));

        DatabaseHelper.ChangeGroup(realm, 1, 1);
        assertEquals(List.of("Baklava"), foodsOfSelectedGroup(1));
        DatabaseHelper.ResetGroups(realm, 1);
        // After ResetGroups, nothing is selected and the food list is empty.
        assertEquals(List.of(), foodsOfSelectedGroup(1));
    }

    @Test
    public void searchMatchesNameOrDescriptionInAnyCaseOnlyInTheCurrentLanguage() {
        // "cardamom" is not Coffee's name, so this match comes from the description.
        assertEquals(List.of("Coffee"), search(1, "cardamom"));
        assertEquals(List.of("Juice"), search(1, "jUICE"));
        assertEquals(List.of("قهوة"), search(0, "Cardamom"));
        // An Arabic name searched among English rows finds nothing.
        assertEquals(List.of(), search(1, "عصير"));
    }

    @Test
    public void aPositiveQuantityPutsTheItemInMyOrdersAndZeroTakesItOut() {
        DatabaseHelper.ChangeQuantity(realm, 1, "2", 3);
        assertEquals(List.of("Coffee"), names(DatabaseHelper.getMyOrders(realm, 1)));
        assertEquals(3, DatabaseHelper.getMyOrders(realm, 1).get(0).getQuantity());
        // Another language's orders come back null, not as an empty result.
        assertNull(DatabaseHelper.getMyOrders(realm, 0));
        DatabaseHelper.ChangeQuantity(realm, 1, "2", 0);
        assertNull(DatabaseHelper.getMyOrders(realm, 1));
    }

    @Test
    public void clearingMyOrdersEmptiesTheResultsAScreenAlreadyHolds() {
        DatabaseHelper.ChangeQuantity(realm, 1, "1", 1);
        DatabaseHelper.ChangeQuantity(realm, 1, "3", 2);
        DatabaseHelper.ChangeQuantity(realm, 0, "3", 2);
        RealmResults<FoodItem> held = DatabaseHelper.getMyOrders(realm, 1);
        assertEquals(2, held.size());
        DatabaseHelper.ClearMyOrder(realm, 1);
        // The results fetched before the clear are live Realm results, so they drop to zero
        // without a new query, while language 0's order survives.
        assertEquals(0, held.size());
        assertEquals(1, DatabaseHelper.getMyOrders(realm, 0).size());
    }

    @Test
    public void savingAppSettingsKeepsOneRow() {
        // Each call keeps only one settings row, and the last values win.
        DatabaseHelper.SaveAppSettings(realm, new TestServerAction("http://a", "001", "1", null));
        DatabaseHelper.SaveAppSettings(realm, new TestServerAction("http://b", "002", "3", null));
        RealmResults<AppSettings> rows = realm.where(AppSettings.class).findAll();
        assertEquals(1, rows.size());
        assertEquals("http://b", rows.get(0).getServerUrl());
        assertEquals("002", rows.get(0).getActiveNo());
    }
}
