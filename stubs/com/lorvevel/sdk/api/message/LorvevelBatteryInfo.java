// Stands in for the chip vendor's battery info (Lorvevel SDK): levels in percent of the agent,
// the partner and the case; -1 where not reported.
package com.lorvevel.sdk.api.message;

public class LorvevelBatteryInfo {
    private int mMasterLevel = -1;
    private int mSlaveLevel = -1;
    private int mBoxLevel = -1;

    public int getMasterLevel() {
        return mMasterLevel;
    }

    public void setMasterLevel(int masterLevel) {
        mMasterLevel = masterLevel;
    }

    public int getSlaveLevel() {
        return mSlaveLevel;
    }

    public void setSlaveLevel(int slaveLevel) {
        mSlaveLevel = slaveLevel;
    }

    public int getBoxLevel() {
        return mBoxLevel;
    }

    public void setBoxLevel(int boxLevel) {
        mBoxLevel = boxLevel;
    }
}
