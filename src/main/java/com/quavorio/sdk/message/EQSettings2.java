/*
 * Carries a full equalizer in one flat object: the category fields, calibration, sample rate,
 * channel gains, a band count and the band list, all mutable and all part of equals and hashCode.
 * Unlike EQSettings it has no optional nested curve. The list starts non-null, and the category
 * defaults to -1 while every other number defaults to 0.
 */
package com.quavorio.sdk.message;

import java.util.LinkedList;
import java.util.List;

/**
 * An equalizer as the newer command set carries it: category and its state, calibration, sample
 * rate, channel gains and bands.
 */
public class EQSettings2 implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int category = -1;
    private int categoryState;
    private float calibration;
    private int sampleRate;
    private float leftGain;
    private float rightGain;
    /**
     * Stored apart from iirParams; nothing here ties it to the size of the list.
     */
    private int bandCount;
    /**
     * An empty LinkedList by default. setIirParams may replace it with null, which equals then
     * matches only against another null list.
     */
    private List<EQIDParam> iirParams = new LinkedList<>();

    public EQSettings2() {
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategoryState() {
        return categoryState;
    }

    public void setCategoryState(int categoryState) {
        this.categoryState = categoryState;
    }

    public float getCalibration() {
        return calibration;
    }

    public void setCalibration(float calibration) {
        this.calibration = calibration;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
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
     * Returns a live reference, so callers that add bands change this object's equality and hash.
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
        if (!(o instanceof EQSettings2)) {
            return false;
        }
        EQSettings2 that = (EQSettings2) o;
        // Floats compare through Float.equals, so gains of 0.0f and -0.0f make two otherwise
        // identical settings unequal.
        return java.util.Objects.equals(category, that.category)
                && java.util.Objects.equals(categoryState, that.categoryState)
                && java.util.Objects.equals(calibration, that.calibration)
                && java.util.Objects.equals(sampleRate, that.sampleRate)
                && java.util.Objects.equals(leftGain, that.leftGain)
                && java.util.Objects.equals(rightGain, that.rightGain)
                && java.util.Objects.equals(bandCount, that.bandCount)
                && java.util.Objects.equals(iirParams, that.iirParams);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields as equals; a mutated instance used as a hash key can no
        // longer be found.
        return java.util.Objects.hash(category, categoryState, calibration, sampleRate, leftGain, rightGain, bandCount, iirParams);
    }

    @Override
    public String toString() {
        return "EQSettings2(category=" + category + ", categoryState=" + categoryState + ", calibration=" + calibration + ", sampleRate=" + sampleRate + ", leftGain=" + leftGain + ", rightGain=" + rightGain + ", bandCount=" + bandCount + ", iirParams=" + iirParams + ")";
    }
}
