// Stands in for the chip maker's (BES) EQ design header handed to the native EQ calibration:
// channel gains, band count and sample rate.
package com.quavorio.bluetooth.entity;

public class designer_cfg {
    public double gain0;
    public double gain1;
    public int len;
    public int sample_rate;

    public designer_cfg(double gain0, double gain1, int len, int sampleRate) {
        this.gain0 = gain0;
        this.gain1 = gain1;
        this.len = len;
        this.sample_rate = sampleRate;
    }

    @Override
    public String toString() {
        return "designer_cfg{gain0=" + gain0 + ", gain1=" + gain1 + ", len=" + len + ", sample_rate=" + sample_rate + "}";
    }
}
