/*
 * Wraps the Realm reads and writes the menu needs: app settings, menu groups, food items and the
 * order quantity of each item. Callers open a Realm with OpenConnection, pass it to each helper
 * and release it with CloseConnection; most helpers do nothing, or return null, once that Realm is
 * closed. Every helper that writes opens a transaction only if none is active and then commits it,
 * so a write also commits any transaction the caller already had open. Groups and food items are
 * filtered by a language number stored as text, and the selected group decides which food items
 * getFoodItems returns.
 */
package com.quavitec.rmsmenu.Utilities;

import com.quavitec.rmsmenu.Database.AppSettings;
import com.quavitec.rmsmenu.Database.FoodItem;
import com.quavitec.rmsmenu.Database.Group;
import com.quavitec.rmsmenu.Database.Migration;
import com.quavitec.rmsmenu.EventObjects.TestServerAction;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;

public class DatabaseHelper {
    /**
     * Sets the process-wide default configuration on every call, at schema version 2 with
     * Migration for older files, and returns a new reference to the default Realm; each returned
     * instance must later go through CloseConnection.
     */
    public static Realm OpenConnection(){
        RealmConfiguration config = new RealmConfiguration
                .Builder()
                .schemaVersion(2)
                .migration(new Migration())
                .build();
        Realm.setDefaultConfiguration(config);

        return Realm.getDefaultInstance();
    }

    public static void CloseConnection(Realm realm){
        // Closing is skipped when the Realm is already closed, so calling this twice does nothing
        // the second time.
        if (!realm.isClosed()) {
            realm.close();
        }
    }

    //AppSettings
    public static AppSettings getAppSettings(Realm realm){
        if (!realm.isClosed()) {
            // At most one settings row exists because SaveAppSettings deletes the old one first;
            // null comes back when none is stored or the Realm is closed.
            return realm.where(AppSettings.class).findFirst();
        }
        return null;
    }

    public static void SaveAppSettings(Realm realm,TestServerAction testServer){
        if (!realm.isClosed()) {
            // Reuses a transaction the caller already opened; the commit below then also commits
            // the caller's pending changes.
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }

            // Removing every AppSettings row first keeps at most one row, so getAppSettings can
            // read it with findFirst.
            if (realm.where(AppSettings.class).findFirst() != null){
                realm.delete(AppSettings.class);
            }

            // Only the three values from the test result are set on the new row; no other field of
            // the deleted row is copied over.
            AppSettings appSettings = realm.createObject(AppSettings.class);
            appSettings.setActiveNo(testServer.getActiveno());
            appSettings.setBranchNo(testServer.getBranchno());
            appSettings.setServerUrl(testServer.getUrl());
            realm.commitTransaction();

        }
    }

    public static void CLearGroups(Realm realm){
        if (!realm.isClosed()) {
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }

            // Deletes the groups of every language; with no groups the transaction is still begun
            // and committed with nothing in it.
            if (realm.where(Group.class).findAll() != null && realm.where(Group.class).findAll().size() > 0) {
                realm.where(Group.class).findAll().deleteAllFromRealm();
            }

            realm.commitTransaction();
        }
    }

    public static void SaveGroups(Realm realm, RealmList<Group> groups){
        if (!realm.isClosed()) {
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }

            // Nothing is removed first, so replacing the stored groups needs CLearGroups to run
            // before this.
            realm.insert(groups);
            realm.commitTransaction();
        }
    }

    public static void getGroups(Realm realm,int langNo,RealmList<Group> groups){
        if (!realm.isClosed()) {
            // LangNo is stored as text, so the int is turned into a string, e.g. 2 becomes "2".
            RealmResults<Group> results = realm.where(Group.class).equalTo("LangNo","" + langNo).findAll();
            if (results != null && results.size() > 0){
                // Appends to the caller's list without clearing it, so calling twice with the same
                // list adds the same groups again.
                for (Group group : results){
                    groups.add(group);
                }
            }
        }
    }

    /**
     * langNo is not used here: the selection flag is cleared on the groups of all languages.
     */
    public static void ResetGroups(Realm realm,int langNo){
        if (!realm.isClosed()) {
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }

            RealmResults<Group> results = realm.where(Group.class).findAll();
            if (results != null && results.size() > 0){
                for (int i = 0;i < results.size();i++) {
                    results.get(i).setSelected(false);
                }
            }

            realm.commitTransaction();
        }
    }

    public static void ChangeGroup(Realm realm,int langNo,int pos){
        if (!realm.isClosed()) {
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }

            // The flag is cleared on all groups first so that, after the call, only the group
            // chosen below is selected.
            RealmResults<Group> results = realm.where(Group.class).findAll();
            if (results != null && results.size() > 0){
                for (int i = 0;i < results.size();i++) {
                    results.get(i).setSelected(false);
                }
            }

            // pos indexes this language's groups in query order; with langNo 2 and pos 1 the
            // second group of language 2 becomes selected, and nothing is selected when the
            // language has no groups.
            results = realm.where(Group.class).equalTo("LangNo","" + langNo).findAll();
            if (results != null && results.size() > 0){
                results.get(pos).setSelected(true);
            }

            realm.commitTransaction();
        }
    }

    public static void CLearFoodItems(Realm realm){
        if (!realm.isClosed()) {

            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }

            // Deletes food items of every language, committing even when there were none.
            if (realm.where(FoodItem.class).findAll() != null && realm.where(FoodItem.class).findAll().size() > 0) {
                realm.where(FoodItem.class).findAll().deleteAllFromRealm();
            }

            realm.commitTransaction();
        }
    }

    public static void SaveFoodItems(Realm realm, RealmList<FoodItem> foodItems){
        if (!realm.isClosed()) {
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }

            // Like SaveGroups, adds without removing old rows, so CLearFoodItems has to run first
            // to replace them.
            realm.insert(foodItems);
            realm.commitTransaction();
        }
    }

    public static boolean IsThereData(Realm realm){
        if (!realm.isClosed()) {
            // Returns true as soon as any food item exists, otherwise whether any group exists;
            // the language is not considered.
            RealmResults<FoodItem> results = realm.where(FoodItem.class).findAll();
            if (results != null && results.size() > 0) {
                return true;
            }

            RealmResults<Group> groups = realm.where(Group.class).findAll();
            return groups != null && groups.size() > 0;
        }
        // A closed Realm is reported as having data.
        return true;
    }

    public static RealmResults<Group> getAllGroups(Realm realm,int langNo){
        if (!realm.isClosed()) {
            RealmResults<Group> groups = realm.where(Group.class).equalTo("LangNo", "" + langNo).findAll();
            // An empty result comes back as null, so callers must test for null rather than for
            // size zero.
            if (groups != null && groups.size() > 0) {
                return groups;
            }
            return null;
        }
        return null;
    }

    public static RealmResults<FoodItem> getAllFoodItems(Realm realm,int langNo){
        if (!realm.isClosed()) {
            RealmResults<FoodItem> foodItems = realm.where(FoodItem.class).
                    equalTo("LangNo", "" + langNo).
                    findAll();

            // As with groups, no matching items gives null, not an empty result.
            if (foodItems != null && foodItems.size() > 0) {
                return foodItems;
            }
            return null;
        }
        return null;
    }

    public static void getFoodItems(Realm realm,int langNo,RealmList<FoodItem> foodItems){
        if (!realm.isClosed()) {
            // Items are limited to the group whose IsSelected flag was set by ChangeGroup.
            String groupNo = getSelectedGroup(realm);
            RealmResults<FoodItem> results = realm.where(FoodItem.class).
                    equalTo("LangNo", "" + langNo).
                    equalTo("GroupNo", groupNo).
                    findAll();
            if (results != null && results.size() > 0) {
                for (FoodItem foodItem : results) {
                    foodItems.add(foodItem);
                }
            }
        }
    }

    private static String getSelectedGroup(Realm realm){
        // With no group selected, "0" is used as the group number, so the food query only matches
        // items stored with that group number.
        Group group = realm.where(Group.class).equalTo("IsSelected",true).findFirst();
        return group != null ? group.getGroupNo() : "0";
    }

    public static void SearchFood(Realm realm,int langNo,String searchTxt,RealmList<FoodItem> foodItems){
        if (!realm.isClosed()) {
            // Matches the language AND (name contains OR description contains) the text, ignoring
            // case; searching "soup" finds an item named "Tomato Soup" as well as one whose
            // description mentions soup.
            RealmResults<FoodItem> results = realm.where(FoodItem.class).
                    equalTo("LangNo", "" + langNo).
                    beginGroup().
                    contains("FoodName", searchTxt, Case.INSENSITIVE).or().contains("FoodDesc", searchTxt, Case.INSENSITIVE).endGroup().findAll();
            if (results != null && results.size() > 0) {
                for (FoodItem foodItem : results) {
                    foodItems.add(foodItem);
                }
            }
        }
    }

    public static boolean checkGroups(Realm realm){
        // Unlike the other readers, this does not check whether the Realm is closed first.
        return realm.where(Group.class).findAll() != null && realm.where(Group.class).findAll().size() > 0;
    }

    public static void FinishDownloadData(Realm realm){
        if (!realm.isClosed()) {
            // Settings are read before the transaction opens; the flag set here is the one the
            // settings dialog resets to false before a full re-download.
            AppSettings appSettings = DatabaseHelper.getAppSettings(realm);
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }
            appSettings.setAllDataUpdated(true);
            realm.commitTransaction();
        }
    }

    public static void ChangeQuantity(Realm realm,int langNo,String foodCode,int quantity){
        if (!realm.isClosed()) {
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
            }

            // LangNo and FoodNo together pick the item in the current language; an unknown code
            // changes nothing, but the transaction is still committed.
            FoodItem foodItem = realm.where(FoodItem.class).equalTo("LangNo","" + langNo).and().equalTo("FoodNo", foodCode).findFirst();
            if (foodItem != null) {
                foodItem.setQuantity(quantity);
                // The order flag follows the quantity: 3 marks the item as ordered, while 0 drops
                // it from getMyOrders.
                foodItem.setMyOrder(quantity > 0);
            }
            realm.commitTransaction();
        }
    }

    public static RealmResults<FoodItem> getMyOrders(Realm realm, int langNo){
        if (!realm.isClosed()) {
            // Returns only items flagged as ordered in this language, or null when there are none.
            RealmResults<FoodItem> results = realm.where(FoodItem.class).equalTo("LangNo", "" + langNo).and().equalTo("IsMyOrder", true).findAll();
            if (results != null && results.size() > 0) {
                return results;
            }
            return null;
        }
        return null;
    }

    public static void ClearMyOrder(Realm realm, int langNo){
        if (!realm.isClosed()) {
            RealmResults<FoodItem> results = realm.where(FoodItem.class).equalTo("LangNo", "" + langNo).and().equalTo("IsMyOrder", true).findAll();
            // With no ordered items no transaction is begun or committed at all, unlike the other
            // writers.
            if (results != null && results.size() > 0) {

                if (!realm.isInTransaction()) {
                    realm.beginTransaction();
                }

                for (FoodItem foodItem : results) {
                    // Quantity and order flag are reset together, matching what ChangeQuantity
                    // does for a quantity of 0.
                    foodItem.setQuantity(0);
                    foodItem.setMyOrder(false);
                }

                realm.commitTransaction();
            }
        }
    }

    //Users Data
    public static void ClearUser(Realm realm){

    }

    public static void SaveUser(Realm realm,String UserName,String Password,String imgProfile,String FullName,String DeviceID,String FireBaseID,String Token){

    }

    public static void UpdateUser(Realm realm,String UserName,String FullName,String imgProfile,String Gender){

    }

    public static void UpdateUserId(Realm realm,String UserId){

    }
}
