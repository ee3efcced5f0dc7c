/*
 * An EventObject subtype with no added state, carrying a response and its request code.
 */
package com.quavitec.rmsmenu.EventObjects;

import com.quavitec.rmsmenu.ServerConnection.Response.ResponseObject;

public class TestServerEvent extends EventObject{
    public TestServerEvent(ResponseObject responseObject, int requestCode) {
        super(responseObject, requestCode);
    }
}
