package com.quavitec.rmsmenu.ServerConnection.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one group or food row. Fields are matched by their SerializedName, so Java field
 * names can change but the annotation strings cannot.
 */
public class MultipleObjectHeader {
        
        @SerializedName("_Food_No")
        String FoodNo;
        @SerializedName("_Food_Name")
        String FoodName;
        @SerializedName("_Food_Desc")
        String FoodDesc;
        /**
         * Price, number and order all arrive as strings, not numbers.
         */
        @SerializedName("_Food_Price")
        String FoodPrice;
        @SerializedName("_Food_Order")
        String FoodOrder;
        @SerializedName("_Group_No")
        String _Group_No;
        @SerializedName("_Group_Name")
        String GroupName;
        @SerializedName("_Lang_No")
        String _Lang_No;

    public String getFoodNo() {
        return FoodNo;
    }

    public String getFoodName() {
        return FoodName;
    }

    public String getFoodDesc() {
        return FoodDesc;
    }

    public String getFoodPrice() {
        return FoodPrice;
    }

    public String getFoodOrder() {
        return FoodOrder;
    }

    public String get_Group_No() {
        return _Group_No;
    }

    public String getGroupName() {
        return GroupName;
    }

    public String get_Lang_No() {
        return _Lang_No;
    }
}
