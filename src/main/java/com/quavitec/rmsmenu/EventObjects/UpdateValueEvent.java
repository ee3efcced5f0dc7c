/*
 * Pairs a direction flag with an adapter position; both can be changed after construction through
 * the setters.
 */
package com.quavitec.rmsmenu.EventObjects;

public class UpdateValueEvent {
    /**
     * A boxed Boolean, so it may be null; unboxing getIncrease() into a plain boolean would then
     * throw NullPointerException.
     */
    private Boolean IsIncrease;
    private int adapterPosition;

    public UpdateValueEvent(Boolean isIncrease, int adapterPosition) {
        this.adapterPosition = adapterPosition;
        IsIncrease = isIncrease;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public Boolean getIncrease() {
        return IsIncrease;
    }

    public void setIncrease(Boolean increase) {
        IsIncrease = increase;
    }

    public int getAdapterPosition() {

        return adapterPosition;
    }
}
