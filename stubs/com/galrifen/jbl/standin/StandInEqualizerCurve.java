// Stands in for the app's native equalizer curve library (libeq, the JNI side of
// EqualizerCurveUtil, which is not in the tree): a Robolectric shadow, listed in
// robolectric.properties (shadows=...), that skips the library load and draws the response of the
// bands as biquads (audio EQ cookbook; type 13 low shelf for the first band, 12 high shelf for the
// last, 11 peaking between). Band i sits at axis i; betweenFreqCount log-spaced frequencies are
// inserted between neighbours at fractional axis positions.
package com.galrifen.jbl.standin;

import com.galrifen.jbl.feature.equalizer.model.Band;
import com.galrifen.jbl.feature.equalizer.model.CurvePoint;
import com.galrifen.jbl.feature.equalizer.utils.EqualizerCurveUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EqualizerCurveUtil.class)
public class StandInEqualizerCurve {
    private static final double SAMPLE_RATE = 48000.0;
    private static final int PEAK = 11;
    private static final int HIGH_SHELF = 12;
    private static final int LOW_SHELF = 13;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static CurvePoint[] draw(Band[] bands, int betweenFreqCount) {
        if (bands == null || bands.length < 2) {
            return null;
        }
        double[][] filters = new double[bands.length][];
        for (int i = 0; i < bands.length; i++) {
            filters[i] = biquad(bands[i]);
        }
        int steps = betweenFreqCount + 1;
        CurvePoint[] points = new CurvePoint[(bands.length - 1) * steps + 1];
        for (int i = 0; i < points.length; i++) {
            int band = Math.min(i / steps, bands.length - 2);
            double fraction = (i - band * steps) / (double) steps;
            double frequency = bands[band].getFrequency()
                    * Math.pow(bands[band + 1].getFrequency() / bands[band].getFrequency(), fraction);
            double gain = 0;
            for (double[] filter : filters) {
                gain += response(filter, frequency);
            }
            points[i] = new CurvePoint((float) (band + fraction), (float) gain);
        }
        return points;
    }

    /** b0, b1, b2, a0, a1, a2 of the band's filter. */
    private static double[] biquad(Band band) {
        double a = Math.pow(10, band.getGain() / 40.0);
        double w = 2 * Math.PI * band.getFrequency() / SAMPLE_RATE;
        double cos = Math.cos(w);
        double alpha = Math.sin(w) / (2 * band.getQ());
        double root = 2 * Math.sqrt(a) * alpha;
        switch (band.getType()) {
            case LOW_SHELF:
                return new double[]{
                        a * ((a + 1) - (a - 1) * cos + root), 2 * a * ((a - 1) - (a + 1) * cos), a * ((a + 1) - (a - 1) * cos - root),
                        (a + 1) + (a - 1) * cos + root, -2 * ((a - 1) + (a + 1) * cos), (a + 1) + (a - 1) * cos - root};
            case HIGH_SHELF:
                return new double[]{
                        a * ((a + 1) + (a - 1) * cos + root), -2 * a * ((a - 1) + (a + 1) * cos), a * ((a + 1) + (a - 1) * cos - root),
                        (a + 1) - (a - 1) * cos + root, 2 * ((a - 1) - (a + 1) * cos), (a + 1) - (a - 1) * cos - root};
            case PEAK:
            default:
                return new double[]{1 + alpha * a, -2 * cos, 1 - alpha * a, 1 + alpha / a, -2 * cos, 1 - alpha / a};
        }
    }

    /** The filter's gain in dB at the frequency. */
    private static double response(double[] f, double frequency) {
        double w = 2 * Math.PI * frequency / SAMPLE_RATE;
        double c1 = Math.cos(w), s1 = Math.sin(w), c2 = Math.cos(2 * w), s2 = Math.sin(2 * w);
        double numRe = f[0] + f[1] * c1 + f[2] * c2, numIm = -(f[1] * s1 + f[2] * s2);
        double denRe = f[3] + f[4] * c1 + f[5] * c2, denIm = -(f[4] * s1 + f[5] * s2);
        return 10 * Math.log10((numRe * numRe + numIm * numIm) / (denRe * denRe + denIm * denIm));
    }
}
