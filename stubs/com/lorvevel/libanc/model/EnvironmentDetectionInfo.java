// Stands in for the chip vendor's environment detection result (libanc AAR): the noise level the
// device measured, its feed-forward and feedback gains and each earbud's stationary noise.
package com.lorvevel.libanc.model;

public class EnvironmentDetectionInfo {
    private final byte mLevel;
    private final short mFFGain;
    private final short mFBGain;
    private final short mAgentStationaryNoise;
    private final short mPartnerStationaryNoise;

    public EnvironmentDetectionInfo(byte level, short ffGain, short fbGain, short agentStationaryNoise, short partnerStationaryNoise) {
        mLevel = level;
        mFFGain = ffGain;
        mFBGain = fbGain;
        mAgentStationaryNoise = agentStationaryNoise;
        mPartnerStationaryNoise = partnerStationaryNoise;
    }

    public byte getLevel() {
        return mLevel;
    }

    public short getFFGain() {
        return mFFGain;
    }

    public short getFBGain() {
        return mFBGain;
    }

    public short getAgentStationaryNoise() {
        return mAgentStationaryNoise;
    }

    public short getPartnerStationaryNoise() {
        return mPartnerStationaryNoise;
    }
}
