/*
 * A distinct EventObject subtype with no added state, carrying a response and its request code.
 */
package com.quavitec.rmsmenu.EventObjects;

import com.quavitec.rmsmenu.ServerConnection.Response.ResponseObject;

public class MainActivityEvent extends EventObject {

    public MainActivityEvent(ResponseObject responseObject, int requestCode) {

        super(responseObject, requestCode);
    }
}
