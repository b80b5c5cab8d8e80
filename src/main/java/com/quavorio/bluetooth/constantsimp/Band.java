/*
 * Holds one band as four public, mutable fields and orders bands by fc alone, so sorting a list of
 * them puts it in ascending fc order while type, gain and q play no part.
 */
package com.quavorio.bluetooth.constantsimp;

public class Band implements Comparable<Band> {

    public int type;
    public float gain;
    public float fc;
    public float q;

    public Band(int type, float gain, float fc, float q) {
        this.type = type;
        this.gain = gain;
        this.fc = fc;
        this.q = q;
    }

    @Override
    public String toString() {
        return "\nBand{" +
                "type=" + type +
                ", gain=" + gain +
                ", fc=" + fc +
                ", q=" + q +
                '}';
    }

    @Override
    public int compareTo(Band band) {
        // Equal fc gives 0 even when the other fields differ; if either fc is NaN both tests fail
        // and 1 is returned.
        if (this.fc < band.fc) {
            return -1;
        } else if (this.fc == band.fc) {
            return 0;
        } else {
            return 1;
        }
    }
}
