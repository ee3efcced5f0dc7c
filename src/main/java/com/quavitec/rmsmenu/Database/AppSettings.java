/*
 * Realm model for the server connection that the download screen reads. It holds the base URL and
 * the two identifiers sent with every request, plus the finished-download flag that the launcher
 * checks.
 */
package com.quavitec.rmsmenu.Database;

import io.realm.RealmObject;

/**
 * The server settings, one row at most. AllDataUpdated is true once a download has finished.
 */
public class AppSettings extends RealmObject {
    /**
     * UpdateDataActivity uses this as the base for every request and appends
     * "/RestaurantWebService/Images/" to it for pictures.
     */
    private String ServerUrl;
    private String ActiveNo;
    private String BranchNo;
    /**
     * While an existing row holds false, SplashActivity reopens the download screen instead of the
     * menu.
     */
    private boolean AllDataUpdated;

    public AppSettings() {
    }

    public String getServerUrl() {
        return ServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        ServerUrl = serverUrl;
    }

    public String getActiveNo() {
        return ActiveNo;
    }

    public void setActiveNo(String activeNo) {
        ActiveNo = activeNo;
    }

    public String getBranchNo() {
        return BranchNo;
    }

    public void setBranchNo(String branchNo) {
        BranchNo = branchNo;
    }

    public boolean isAllDataUpdated() {
        return AllDataUpdated;
    }

    public void setAllDataUpdated(boolean allDataUpdated) {
        AllDataUpdated = allDataUpdated;
    }
}
