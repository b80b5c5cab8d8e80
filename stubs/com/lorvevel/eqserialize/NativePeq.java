// Stands in for the chip vendor's native parametric EQ designer (the JNI side of the EQ
// serializer): per design instance, one biquad per band (high-pass, low-pass, peaking, low shelf,
// high shelf, by the audio EQ cookbook formulas), quantized to Q2.13 coefficients, an overall gain
// word, and the response of the whole chain in dB.
package com.lorvevel.eqserialize;

import java.util.HashMap;
import java.util.Map;

public class NativePeq {
    private static final int LOW_PASS = 1;
    private static final int HIGH_PASS = 2;
    private static final int PEAK = 3;
    private static final int LOW_SHELF = 4;
    private static final int HIGH_SHELF = 5;
    private static final double Q_SCALE = 8192.0;
    private static final int RESPONSE_POINTS = 64;

    private static final class Band {
        int type;
        double frequency;
        double gain;
        double q;
    }

    private static final class Design {
        double sampleRate;
        Band[] bands;
        double[][] coefficients;
        double outputGain = 1.0;
    }

    private static final Map<Integer, Design> DESIGNS = new HashMap<>();

    /** Starts a design of bandCount bands at sampleRate; the last three arguments are not used by this design. */
    public static synchronized void setParam(int instance, double sampleRate, int bandCount, int calibration, int reserved, int channels) {
        Design design = new Design();
        design.sampleRate = sampleRate;
        design.bands = new Band[bandCount];
        DESIGNS.put(instance, design);
    }

    /** type 1 is a low-pass, type 2 a high-pass filter. */
    public static synchronized void setXpfPoint(int instance, int index, double frequency, double q, int type) {
        setBand(instance, index, type == 2 ? HIGH_PASS : LOW_PASS, frequency, 0, q);
    }

    public static synchronized void setPeqPoint(int instance, int index, double frequency, double gain, double q) {
        setBand(instance, index, PEAK, frequency, gain, q);
    }

    public static synchronized void setLsfPoint(int instance, int index, double frequency, double gain, double q) {
        setBand(instance, index, LOW_SHELF, frequency, gain, q);
    }

    public static synchronized void setHsfPoint(int instance, int index, double frequency, double gain, double q) {
        setBand(instance, index, HIGH_SHELF, frequency, gain, q);
    }

    private static void setBand(int instance, int index, int type, double frequency, double gain, double q) {
        Band band = new Band();
        band.type = type;
        band.frequency = frequency;
        band.gain = gain;
        band.q = q;
        DESIGNS.get(instance).bands[index] = band;
    }

    /** Returns 0, or -1 when there is no design, -2 when a band is out of range. */
    public static synchronized int generateCofe(int instance) {
        Design design = DESIGNS.get(instance);
        if (design == null) {
            return -1;
        }
        design.coefficients = new double[design.bands.length][];
        for (int i = 0; i < design.bands.length; i++) {
            Band band = design.bands[i];
            if (band == null) {
                design.coefficients[i] = new double[]{1, 0, 0, 0, 0};
                continue;
            }
            if (band.frequency <= 0 || band.frequency >= design.sampleRate / 2 || band.q <= 0) {
                return -2;
            }
            design.coefficients[i] = biquad(band, design.sampleRate);
        }
        return 0;
    }

    private static double[] biquad(Band band, double sampleRate) {
        double w0 = 2 * Math.PI * band.frequency / sampleRate;
        double cos = Math.cos(w0);
        double alpha = Math.sin(w0) / (2 * band.q);
        double a = Math.pow(10, band.gain / 40);
        double b0, b1, b2, a0, a1, a2;
        switch (band.type) {
            case LOW_PASS:
                b0 = (1 - cos) / 2; b1 = 1 - cos; b2 = b0;
                a0 = 1 + alpha; a1 = -2 * cos; a2 = 1 - alpha;
                break;
            case HIGH_PASS:
                b0 = (1 + cos) / 2; b1 = -(1 + cos); b2 = b0;
                a0 = 1 + alpha; a1 = -2 * cos; a2 = 1 - alpha;
                break;
            case PEAK:
                b0 = 1 + alpha * a; b1 = -2 * cos; b2 = 1 - alpha * a;
                a0 = 1 + alpha / a; a1 = -2 * cos; a2 = 1 - alpha / a;
                break;
            default:
                double root = 2 * Math.sqrt(a) * alpha;
                double sign = band.type == LOW_SHELF ? 1 : -1;
                b0 = a * ((a + 1) - sign * (a - 1) * cos + root);
                b1 = sign * 2 * a * ((a - 1) - sign * (a + 1) * cos);
                b2 = a * ((a + 1) - sign * (a - 1) * cos - root);
                a0 = (a + 1) + sign * (a - 1) * cos + root;
                a1 = -sign * 2 * ((a - 1) + sign * (a + 1) * cos);
                a2 = (a + 1) + sign * (a - 1) * cos - root;
                break;
        }
        return new double[]{b0 / a0, b1 / a0, b2 / a0, a1 / a0, a2 / a0};
    }

    /** Sets the overall gain to gainDb less the chain's highest boost, so the output doesn't clip. */
    public static synchronized int changeRescaleCofe(int instance, double gainDb) {
        Design design = DESIGNS.get(instance);
        if (design == null || design.coefficients == null) {
            return -1;
        }
        design.outputGain = 1.0;
        double peak = Double.NEGATIVE_INFINITY;
        for (double y : response(design, frequencies(design))) {
            peak = Math.max(peak, y);
        }
        design.outputGain = Math.pow(10, (gainDb - Math.max(0, peak)) / 20);
        return 0;
    }

    public static synchronized int getCofeCount(int instance) {
        return DESIGNS.get(instance).coefficients.length * 5 + 1;
    }

    /** b0, b1, b2, a1, a2 of each band in Q2.13, then the overall gain in Q2.13. */
    public static synchronized short[] getCofeParam(int instance) {
        Design design = DESIGNS.get(instance);
        short[] result = new short[design.coefficients.length * 5 + 1];
        for (int i = 0; i < design.coefficients.length; i++) {
            for (int j = 0; j < 5; j++) {
                result[i * 5 + j] = quantize(design.coefficients[i][j]);
            }
        }
        result[result.length - 1] = quantize(design.outputGain);
        return result;
    }

    private static short quantize(double value) {
        long scaled = Math.round(value * Q_SCALE);
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, scaled));
    }

    /** Log-spaced points from 20 Hz to 20 kHz (or below half the sample rate). */
    public static synchronized double[] getRespFreq(int instance) {
        return frequencies(DESIGNS.get(instance));
    }

    /** The chain's response in dB at each point of getRespFreq, overall gain included. */
    public static synchronized double[] getRespY(int instance) {
        Design design = DESIGNS.get(instance);
        return response(design, frequencies(design));
    }

    private static double[] frequencies(Design design) {
        double high = Math.min(20000, design.sampleRate / 2 * 0.99);
        double[] result = new double[RESPONSE_POINTS];
        for (int i = 0; i < RESPONSE_POINTS; i++) {
            result[i] = 20 * Math.pow(high / 20, i / (double) (RESPONSE_POINTS - 1));
        }
        return result;
    }

    private static double[] response(Design design, double[] frequencies) {
        double[] result = new double[frequencies.length];
        for (int i = 0; i < frequencies.length; i++) {
            double w = 2 * Math.PI * frequencies[i] / design.sampleRate;
            double magnitude = design.outputGain;
            for (double[] c : design.coefficients) {
                double numRe = c[0] + c[1] * Math.cos(w) + c[2] * Math.cos(2 * w);
                double numIm = -c[1] * Math.sin(w) - c[2] * Math.sin(2 * w);
                double denRe = 1 + c[3] * Math.cos(w) + c[4] * Math.cos(2 * w);
                double denIm = -c[3] * Math.sin(w) - c[4] * Math.sin(2 * w);
                magnitude *= Math.sqrt((numRe * numRe + numIm * numIm) / (denRe * denRe + denIm * denIm));
            }
            result[i] = 20 * Math.log10(magnitude);
        }
        return result;
    }

    public static synchronized void destroy(int instance) {
        DESIGNS.remove(instance);
    }
}
