/*
 * Immutable point on a frequency response curve: a frequency-axis position and a gain, both fixed
 * at construction and exposed only through getters.
 */
package com.galrifen.jbl.feature.equalizer.model;

/**
 * 均衡器曲线点模型
 * 表示频响曲线上的一个点
 */
public final class CurvePoint {
    private final float axis;    // 频率轴位置
    private final float gain;    // 增益值

    public CurvePoint(float axis, float gain) {
        this.axis = axis;
        this.gain = gain;
    }

    public float getAxis() {
        return axis;
    }

    public float getGain() {
        return gain;
    }

    @Override
    public String toString() {
        // Prints both values using Java's default float-to-string conversion.
        return "CurvePoint{" +
                "axis=" + axis +
                ", gain=" + gain +
                '}';
    }
}
