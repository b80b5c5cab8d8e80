// Stands in for the chip vendor's Harman adapter (LorvevelHmSDK, from the vendor SDK's adapter
// package): the app maker's device API (connector, device and EQ controls, OTA task) over the
// vendor SDK. One vendor SDK instance per chip type; the adapter objects stay the same across
// connections, so listeners registered on them stay registered.
package com.lorvevel.adapter.harman;

import android.content.Context;

import com.lorvevel.sdk.LorvevelSDK;

public class LorvevelHmSDK {
    public enum CHIP_TYPE {
        AB155x,
        AB1562,
        AB1568
    }

    private static final LorvevelHmSDK INSTANCE = new LorvevelHmSDK();

    private volatile LorvevelSDK mLorvevelSDK;
    private CHIP_TYPE mChipType;
    private final LorvevelHmConnector mConnector = new LorvevelHmConnector(this);
    private final LorvevelHmDeviceControl mDeviceControl = new LorvevelHmDeviceControl(this);
    private final LorvevelHmEQControl mEQControl = new LorvevelHmEQControl(mDeviceControl);
    private final LorvevelHmOTATask mOTATask = new LorvevelHmOTATask(this);

    public static LorvevelHmSDK getInst() {
        return INSTANCE;
    }

    public synchronized void init(Context context, CHIP_TYPE chipType) {
        if (mLorvevelSDK != null && chipType == mChipType) {
            return;
        }
        mChipType = chipType;
        mLorvevelSDK = new LorvevelSDK(context.getApplicationContext(),
                chipType == CHIP_TYPE.AB1568 ? LorvevelSDK.CHIP_AB1568 : chipType.name());
    }

    LorvevelSDK getLorvevelSDK() {
        return mLorvevelSDK;
    }

    /** Null until init. */
    public LorvevelHmConnector getLorvevelDeviceConnector() {
        return mLorvevelSDK == null ? null : mConnector;
    }

    public LorvevelHmDeviceControl getLorvevelDeviceControl() {
        return mDeviceControl;
    }

    public LorvevelHmEQControl getLorvevelEQControl() {
        return mEQControl;
    }

    public LorvevelHmOTATask getLorvevelOTATask() {
        return mOTATask;
    }
}
