// Stands in for the chip vendor's find-my-buds state (Lorvevel SDK): which earbud rings and how.
package com.lorvevel.sdk.api.message;

public class LorvevelMyBudsInfo {
    private int mTargetDeviceChannel;
    private int mBehavior;

    public int getTargetDeviceChannel() {
        return mTargetDeviceChannel;
    }

    public void setTargetDeviceChannel(int targetDeviceChannel) {
        mTargetDeviceChannel = targetDeviceChannel;
    }

    public int getBehavior() {
        return mBehavior;
    }

    public void setBehavior(int behavior) {
        mBehavior = behavior;
    }
}
