/*
 * Realm model for one menu item row. The download screen fills the text fields from server rows,
 * while Quantity and IsMyOrder are local order state kept on the same row.
 */
package com.quavitec.rmsmenu.Database;

import io.realm.RealmObject;

/**
 * One menu item in one language. Field names are the names DatabaseHelper queries by.
 */
public class FoodItem extends RealmObject {
    /**
     * Not unique on its own: the same number recurs once per language. In the tests, a quantity
     * set for food "2" in language 1 leaves language 0 without orders.
     */
    private String FoodNo;
    private String FoodName;
    private String FoodDesc;
    /**
     * Kept as the server's text; nothing here parses it.
     */
    private String FoodPrice;
    private String GroupNo;
    /**
     * Same numbering as BaseActivity.getLanguageId: 0 for "ar", 1 for "en", 2 for "tr".
     */
    private String LangNo;
    /**
     * In the tests, a positive value set through DatabaseHelper.ChangeQuantity lists the row in my
     * orders, and zero takes it out.
     */
    private int Quantity;
    private boolean IsMyOrder;

    public FoodItem() {
    }

    public String getFoodNo() {
        return FoodNo;
    }

    public void setFoodNo(String foodNo) {
        FoodNo = foodNo;
    }

    public String getFoodName() {
        return FoodName;
    }

    public void setFoodName(String foodName) {
        FoodName = foodName;
    }

    public String getFoodDesc() {
        return FoodDesc;
    }

    public void setFoodDesc(String foodDesc) {
        FoodDesc = foodDesc;
    }

    public String getFoodPrice() {
        return FoodPrice;
    }

    public void setFoodPrice(String foodPrice) {
        FoodPrice = foodPrice;
    }

    public void setGroupNo(String groupNo) {
        GroupNo = groupNo;
    }

    public void setLangNo(String langNo) {
        LangNo = langNo;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public void setMyOrder(boolean myOrder) {
        IsMyOrder = myOrder;
    }
}
