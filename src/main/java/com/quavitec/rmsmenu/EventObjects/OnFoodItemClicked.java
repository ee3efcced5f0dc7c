/*
 * Carries the adapter position of a clicked food item row, fixed at construction.
 */
package com.quavitec.rmsmenu.EventObjects;

public class OnFoodItemClicked {
   private int adapterPosition;

    public OnFoodItemClicked(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }
}
