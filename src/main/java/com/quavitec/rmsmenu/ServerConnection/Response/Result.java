/*
 * Gson and Realm model for the server's error block, read from the _ErrNo, _ErrMsg and _ErrStatuse
 * keys.
 */
package com.quavitec.rmsmenu.ServerConnection.Response;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Result extends RealmObject {
    @SerializedName("_ErrNo")
    int ErrorNumber;
    @SerializedName("_ErrMsg")
    String ErrorMessage;
    @SerializedName("_ErrStatuse")
    Boolean ErrorState;

    /**
     * Realm needs this no-argument constructor; setting the message to an empty string keeps it
     * non-null when the JSON lacks _ErrMsg, while ErrorState stays null and ErrorNumber stays 0.
     */
    public Result() {
        setErrorMessage("");
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public int getErrorNumber() {
        return ErrorNumber;
    }

    public void setErrorNumber(int errorNumber) {
        ErrorNumber = errorNumber;
    }

    public Boolean getErrorState() {
        return ErrorState;
    }

    public void setErrorState(Boolean errorState) {
        ErrorState = errorState;
    }
}
