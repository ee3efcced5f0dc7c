/*
 * Gson model for a single header object, holding four strings read from the JSON keys named in the
 * SerializedName annotations, and a key missing from the JSON leaves its field null. Only
 * _BGPicture is kept under a different Java name, BackgroundImage, and all four fields have a
 * getter and a setter.
 */
package com.quavitec.rmsmenu.ServerConnection.Response;

import com.google.gson.annotations.SerializedName;

public class SingleObjectHeader {
    @SerializedName("_DataUpdate")
    String _DataUpdate;
    @SerializedName("_ImgUpdate")
    String _ImgUpdate;
    @SerializedName("_HeaderPicture")
    String _HeaderPicture;
    @SerializedName("_BGPicture")
    String BackgroundImage;

    public String getBackgroundImage() {
        return BackgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        BackgroundImage = backgroundImage;
    }

    public String get_DataUpdate() {
        return _DataUpdate;
    }

    public void set_DataUpdate(String _DataUpdate) {
        this._DataUpdate = _DataUpdate;
    }

    public String get_HeaderPicture() {
        return _HeaderPicture;
    }

    public void set_HeaderPicture(String _HeaderPicture) {
        this._HeaderPicture = _HeaderPicture;
    }

    public String get_ImgUpdate() {
        return _ImgUpdate;
    }

    public void set_ImgUpdate(String _ImgUpdate) {
        this._ImgUpdate = _ImgUpdate;
    }
}
