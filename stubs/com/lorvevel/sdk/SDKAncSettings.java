// Stands in for the chip vendor's ANC settings holder (Lorvevel SDK): the UI filter and gains the
// control last set or read, the chip's own filter index behind them, and the ANC NV data.
package com.lorvevel.sdk;

import com.lorvevel.sdk.api.message.LorvevelAncSettings;

public class SDKAncSettings extends LorvevelAncSettings {
    private int mAncPassthruFilter;
    private boolean mSaveOrNot;
    private byte[] mAncData;

    public void setFilter(int filter) {
        mFilter = filter;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setSaveOrNot(boolean saveOrNot) {
        mSaveOrNot = saveOrNot;
    }

    public void setAncGain(double ancGain) {
        mAncGain = ancGain;
    }

    public double getPassthruGain() {
        return mPassThruGain;
    }

    public void setPassthruGain(double passthruGain) {
        mPassThruGain = passthruGain;
    }

    public void setAncPassthruFilter(int ancPassthruFilter) {
        mAncPassthruFilter = ancPassthruFilter;
    }

    public int getAncPassthruFilter() {
        return mAncPassthruFilter;
    }

    public void setAncData(byte[] ancData) {
        mAncData = ancData;
    }

    /**
     * The UI filter of the chip's filter index: 1..4 are ANC1..ANC4 and 9..11 PassThrough1..3 on
     * every chip of this family; anything else is off.
     */
    public int queryCustomFilter(String chipType) {
        if (mAncPassthruFilter >= 1 && mAncPassthruFilter <= 4) {
            return UI_ANC_FILTER.ANC1.ordinal() + mAncPassthruFilter - 1;
        }
        if (mAncPassthruFilter >= 9 && mAncPassthruFilter <= 11) {
            return UI_ANC_FILTER.PassThrough1.ordinal() + mAncPassthruFilter - 9;
        }
        return UI_ANC_FILTER.OFF.ordinal();
    }

    /** The gain that goes with the UI filter: the pass-through gain for pass-through, else the ANC gain. */
    public double queryGain(int customFilter) {
        return customFilter >= UI_ANC_FILTER.PassThrough1.ordinal() ? mPassThruGain : mAncGain;
    }
}
