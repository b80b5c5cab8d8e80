/*
 * Describes one filter band as four mutable fields, with value equality across all four. The float
 * fields compare through Objects.equals, that is Float.equals, so 0.0f and -0.0f differ and NaN
 * equals NaN, unlike with ==.
 */
package com.quavorio.sdk.message;

/**
 * One equalizer band: its filter type, gain, centre frequency and Q.
 */
public class EQIDParam implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Every field defaults to 0, because the only constructor sets nothing.
     */
    private int bandType;
    private float gainValue;
    private float frequency;
    private float qValue;

    public EQIDParam() {
    }

    public int getBandType() {
        return bandType;
    }

    public void setBandType(int bandType) {
        this.bandType = bandType;
    }

    public float getGainValue() {
        return gainValue;
    }

    public void setGainValue(float gainValue) {
        this.gainValue = gainValue;
    }

    public float getFrequency() {
        return frequency;
    }

    public void setFrequency(float frequency) {
        this.frequency = frequency;
    }

    public float getQValue() {
        return qValue;
    }

    public void setQValue(float qValue) {
        this.qValue = qValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EQIDParam)) {
            return false;
        }
        EQIDParam that = (EQIDParam) o;
        return java.util.Objects.equals(bandType, that.bandType)
                && java.util.Objects.equals(gainValue, that.gainValue)
                && java.util.Objects.equals(frequency, that.frequency)
                && java.util.Objects.equals(qValue, that.qValue);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals; changing a band while it is inside a hashed
        // collection makes it unfindable there.
        return java.util.Objects.hash(bandType, gainValue, frequency, qValue);
    }

    @Override
    public String toString() {
        return "EQIDParam(bandType=" + bandType + ", gainValue=" + gainValue + ", frequency=" + frequency + ", qValue=" + qValue + ")";
    }
}
