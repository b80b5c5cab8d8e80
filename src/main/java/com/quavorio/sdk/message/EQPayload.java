/*
 * Holds an equalizer curve as mutable scalar fields plus a list of bands, with value equality over
 * all seven fields, the list included. bandCount is stored on its own and nothing here ties it to
 * iirParams.size(), so the two can disagree.
 */
package com.quavorio.sdk.message;

import java.util.LinkedList;
import java.util.List;

/**
 * Equalizer curve of an EQSettings: preset index, sample rate, calibration, channel gains and bands.
 */
public class EQPayload implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The index starts at -1, while every other number starts at 0.
     */
    private int index = -1;
    private int sampleRate;
    private float calibration;
    private float leftGain;
    private float rightGain;
    private int bandCount;
    /**
     * Starts as an empty LinkedList. The setter can swap in any list, including null, and
     * Objects.equals and Objects.hash then treat that null as a value.
     */
    private List<EQIDParam> iirParams = new LinkedList<>();

    public EQPayload() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public float getCalibration() {
        return calibration;
    }

    public void setCalibration(float calibration) {
        this.calibration = calibration;
    }

    public float getLeftGain() {
        return leftGain;
    }

    public void setLeftGain(float leftGain) {
        this.leftGain = leftGain;
    }

    public float getRightGain() {
        return rightGain;
    }

    public void setRightGain(float rightGain) {
        this.rightGain = rightGain;
    }

    public int getBandCount() {
        return bandCount;
    }

    public void setBandCount(int bandCount) {
        this.bandCount = bandCount;
    }

    /**
     * Returns the live list, so adding bands through it changes this payload and its hash.
     */
    public List<EQIDParam> getIirParams() {
        return iirParams;
    }

    public void setIirParams(List<EQIDParam> iirParams) {
        this.iirParams = iirParams;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EQPayload)) {
            return false;
        }
        EQPayload that = (EQPayload) o;
        // List equality compares element by element in order, so the same bands in a different
        // order make two payloads unequal.
        return java.util.Objects.equals(index, that.index)
                && java.util.Objects.equals(sampleRate, that.sampleRate)
                && java.util.Objects.equals(calibration, that.calibration)
                && java.util.Objects.equals(leftGain, that.leftGain)
                && java.util.Objects.equals(rightGain, that.rightGain)
                && java.util.Objects.equals(bandCount, that.bandCount)
                && java.util.Objects.equals(iirParams, that.iirParams);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(index, sampleRate, calibration, leftGain, rightGain, bandCount, iirParams);
    }

    @Override
    public String toString() {
        return "EQPayload(index=" + index + ", sampleRate=" + sampleRate + ", calibration=" + calibration + ", leftGain=" + leftGain + ", rightGain=" + rightGain + ", bandCount=" + bandCount + ", iirParams=" + iirParams + ")";
    }
}
