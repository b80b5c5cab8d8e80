/*
 * Turns an array of equalizer bands into curve points through a native routine in the eq library.
 */
package com.galrifen.jbl.feature.equalizer.utils;

import com.galrifen.jbl.feature.equalizer.model.Band;
import com.galrifen.jbl.feature.equalizer.model.CurvePoint;

public class EqualizerCurveUtil {
    static {
        // Runs once at class initialization; if the library cannot be loaded, initialization fails
        // and draw cannot be called.
        System.loadLibrary("eq");
    }

    /**
     * 默认插值频率数量
     */
    public static final int DEFAULT_BETWEEN_FREQ_COUNT = 10;

    /**
     * 绘制频响曲线（本地实现）
     * 
     * @param bands 频段数组
     * @param betweenFreqCount 相邻频率之间插入的频率数量
     * @return 曲线点数组
     */
    public static native CurvePoint[] draw(Band[] bands, int betweenFreqCount);
}
