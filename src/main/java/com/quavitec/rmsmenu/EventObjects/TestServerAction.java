/*
 * Bundles a server URL, activeno and branchno, all final, with an EditText reference, so a
 * receiver gets the three strings and the field in one object.
 */
package com.quavitec.rmsmenu.EventObjects;

import android.widget.EditText;

public class TestServerAction {
    private final String url;
    private final String activeno;
    private final String branchno;
    /**
     * Not final, unlike the strings; the object holds a reference to the view itself, so its text
     * is read only when the receiver asks for it.
     */
    EditText edServerUrl;

    public TestServerAction(String url, String activeno, String branchno, EditText edServerUrl) {
        this.url = url;
        this.activeno = activeno;
        this.branchno = branchno;
        this.edServerUrl = edServerUrl;
    }

    public EditText getEdServerUrl() {
        return edServerUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getActiveno() {
        return activeno;
    }

    public String getBranchno() {
        return branchno;
    }
}
