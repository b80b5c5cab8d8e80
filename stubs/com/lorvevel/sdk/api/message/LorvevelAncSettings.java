// Stands in for the chip vendor's ANC settings (Lorvevel SDK): the filter picked in the UI
// (an UI_ANC_FILTER ordinal), its gains in dB and the ANC mode.
package com.lorvevel.sdk.api.message;

public class LorvevelAncSettings {
    public enum UI_ANC_FILTER {
        OFF,
        ANC1,
        ANC2,
        ANC3,
        ANC4,
        PassThrough1,
        PassThrough2,
        PassThrough3
    }

    protected int mFilter;
    protected double mAncGain;
    protected double mPassThruGain;
    protected int mMode;

    public int getFilter() {
        return mFilter;
    }

    public double getAncGain() {
        return mAncGain;
    }

    public double getPassThruGain() {
        return mPassThruGain;
    }

    public int getMode() {
        return mMode;
    }
}
