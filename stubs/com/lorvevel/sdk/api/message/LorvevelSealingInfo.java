// Stands in for the chip vendor's sealing (fit) result (Lorvevel SDK), per earbud.
package com.lorvevel.sdk.api.message;

public class LorvevelSealingInfo {
    private int mLeftSealing;
    private int mRightSealing;

    public void setLeftSealing(int leftSealing) {
        mLeftSealing = leftSealing;
    }

    public void setRightSealing(int rightSealing) {
        mRightSealing = rightSealing;
    }

    @Override
    public String toString() {
        return "LorvevelSealingInfo{left=" + mLeftSealing + ", right=" + mRightSealing + "}";
    }
}
