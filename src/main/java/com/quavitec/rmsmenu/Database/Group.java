/*
 * Realm model for one menu group row. It is written by the download screen and selected through
 * DatabaseHelper.ChangeGroup.
 */
package com.quavitec.rmsmenu.Database;

import io.realm.RealmObject;

/**
 * One menu group in one language. IsSelected marks the group whose items are shown.
 */
public class Group extends RealmObject {
    /**
     * Shared by this group's FoodItem rows and used in its picture file name; for example, group 4
     * reads "Group4.jpg".
     */
    private String GroupNo;
    private String GroupName;
    private String LangNo;
    private boolean IsSelected;

    public Group() {
    }

    public String getGroupNo() {
        return GroupNo;
    }

    public void setGroupNo(String groupNo) {
        GroupNo = groupNo;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public void setLangNo(String langNo) {
        LangNo = langNo;
    }

    public boolean isSelected() {
        return IsSelected;
    }

    public void setSelected(boolean selected) {
        IsSelected = selected;
    }
}
