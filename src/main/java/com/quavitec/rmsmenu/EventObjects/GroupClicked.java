/*
 * Carries the adapter position of a clicked group row, fixed at construction.
 */
package com.quavitec.rmsmenu.EventObjects;

public class GroupClicked {
    private int adapterPosition;

    public GroupClicked(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }
}
