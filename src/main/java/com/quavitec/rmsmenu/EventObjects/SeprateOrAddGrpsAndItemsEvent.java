/*
 * Carries one boolean flag, isSeprated, given at construction and read back unchanged through its
 * getter.
 */
package com.quavitec.rmsmenu.EventObjects;

public class SeprateOrAddGrpsAndItemsEvent {
    private boolean isSeprated;

    public SeprateOrAddGrpsAndItemsEvent(boolean isSeprated) {
        this.isSeprated = isSeprated;
    }

    public boolean isSeprated() {
        return isSeprated;
    }
}
