// Stands in for the chip vendor's environment detection result (Lorvevel SDK), with the
// stationary noise per side.
package com.lorvevel.sdk.api.message;

public class LorvevelEnvironmentDetectionInfo {
    private final int mLevel;
    private final int mFFGain;
    private final int mFBGain;
    private final int mLeftStationaryNoise;
    private final int mRightStationaryNoise;

    public LorvevelEnvironmentDetectionInfo(int level, int ffGain, int fbGain, int leftStationaryNoise, int rightStationaryNoise) {
        mLevel = level;
        mFFGain = ffGain;
        mFBGain = fbGain;
        mLeftStationaryNoise = leftStationaryNoise;
        mRightStationaryNoise = rightStationaryNoise;
    }

    @Override
    public String toString() {
        return "LorvevelEnvironmentDetectionInfo{level=" + mLevel + ", ff=" + mFFGain + ", fb=" + mFBGain
                + ", left=" + mLeftStationaryNoise + ", right=" + mRightStationaryNoise + "}";
    }
}
