// Stands in for the chip vendor's advanced ANC settings (Lorvevel SDK): six levels, -1 where
// the notification doesn't carry one.
package com.lorvevel.sdk.api.message;

public class LorvevelAdvanceAncSettings {
    private final int[] mLevels;

    public LorvevelAdvanceAncSettings(int adaptiveAnc, int adaptiveAncLevel, int manualAncLevel,
                                      int earCanalCompensation, int leakageCompensation, int ambientAwareLevel) {
        mLevels = new int[]{adaptiveAnc, adaptiveAncLevel, manualAncLevel, earCanalCompensation,
                leakageCompensation, ambientAwareLevel};
    }

    @Override
    public String toString() {
        return "LorvevelAdvanceAncSettings" + java.util.Arrays.toString(mLevels);
    }
}
