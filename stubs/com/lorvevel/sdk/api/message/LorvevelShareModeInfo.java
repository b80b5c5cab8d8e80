// Stands in for the chip vendor's share mode info (Lorvevel SDK): the device's share mode state,
// or the outcome of setting it.
package com.lorvevel.sdk.api.message;

public class LorvevelShareModeInfo {
    public enum ShareModeState {
        STATE_SET_SUCCESS
    }

    private final int mState;
    private final ShareModeState mResult;

    public LorvevelShareModeInfo(byte state) {
        mState = state;
        mResult = null;
    }

    public LorvevelShareModeInfo(ShareModeState result) {
        mState = -1;
        mResult = result;
    }

    @Override
    public String toString() {
        return "LorvevelShareModeInfo{state=" + mState + ", result=" + mResult + "}";
    }
}
