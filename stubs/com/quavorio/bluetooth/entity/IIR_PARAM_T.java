// Stands in for the chip maker's (BES) EQ band structure handed to the native EQ calibration:
// filter type, gain in dB, frequency in Hz and Q.
package com.quavorio.bluetooth.entity;

public class IIR_PARAM_T {
    public int type;
    public double gain;
    public double freq;
    public double q;

    public IIR_PARAM_T(int type, double gain, double freq, double q) {
        this.type = type;
        this.gain = gain;
        this.freq = freq;
        this.q = q;
    }

    @Override
    public String toString() {
        return "IIR_PARAM_T{type=" + type + ", gain=" + gain + ", freq=" + freq + ", q=" + q + "}";
    }
}
