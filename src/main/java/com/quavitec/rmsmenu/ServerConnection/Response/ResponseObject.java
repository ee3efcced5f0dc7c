/*
 * Gson fills this from each server reply. The download screen checks it with IsGood, then reads
 * either the single header (setup) or the row list (groups or foods).
 */
package com.quavitec.rmsmenu.ServerConnection.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of every server reply: the error status, one setup header and a list of rows.
 */
public class ResponseObject {
    @SerializedName("_Result")
    Result result;
    @SerializedName("_SingleObjectHeader")
    SingleObjectHeader singleObjectHeader;
    @SerializedName("_MultipleObjectHeader")
    List<MultipleObjectHeader> multipleObjectHeader;

    public Result getResult() {
        return result;
    }

    public SingleObjectHeader getSingleObjectHeader() {
        return singleObjectHeader;
    }

    public List<MultipleObjectHeader> getMultipleObjectHeader() {
        return multipleObjectHeader;
    }

    /**
     * A reply is good when it arrived and its status is not an error.
     */
    public static boolean IsGood(ResponseObject response) {
        // Boolean.TRUE.equals lets a missing error state count as good: null or false passes, and
        // only true fails.
        return response != null && !Boolean.TRUE.equals(response.getResult().getErrorState());
    }
}
