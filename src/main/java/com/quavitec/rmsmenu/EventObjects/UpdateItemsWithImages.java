/*
 * Carries one boolean flag, WithImages, set at construction and changeable afterwards through
 * setWithImages.
 */
package com.quavitec.rmsmenu.EventObjects;

public class UpdateItemsWithImages {

    boolean WithImages;

    public UpdateItemsWithImages(boolean withImages) {
        WithImages = withImages;
    }

    public void setWithImages(boolean withImages) {
        WithImages = withImages;
    }

    public boolean isWithImages() {
        return WithImages;
    }
}
