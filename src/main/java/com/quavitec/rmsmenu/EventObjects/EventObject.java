/*
 * Holds a ResponseObject together with the integer request code it answers, so a receiver can tell
 * which request produced the response; both values can be replaced after construction through the
 * setters.
 */
package com.quavitec.rmsmenu.EventObjects;

import com.quavitec.rmsmenu.ServerConnection.Response.ResponseObject;

public class EventObject {
    ResponseObject responseObject;
    int RequestCode;

    public EventObject(ResponseObject responseObject, int requestCode) {
        this.responseObject = responseObject;
        RequestCode = requestCode;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public int getRequestCode() {
        return RequestCode;
    }

    public void setRequestCode(int requestCode) {
        RequestCode = requestCode;
    }
}
