/*
 * Holds one fixed composable lambda that draws EqualizerChart at full width and its own content
 * height, using literal points and arguments rather than data read from any repository.
 */
package com.galrifen.jbl.feature.equalizer.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrifen.jbl.core.data.repository.device.model.EqualizerPoint

/**
 * The sample gains rise by 1 per band from -6 at 32 Hz to -1 at 1000 Hz. They then jump by 3 to 2
 * at 2000 Hz and keep rising by 1 to reach 5 at 16000 Hz. Each frequency is about double the one
 * before, so the ten points span roughly nine octaves.
 */
object `ComposableSingletons$EqualizerChartKt` {
    // Sample chart over ten bands from 32 Hz to 16 kHz
    internal val equalizerChartSample: @Composable () -> Unit = {
        EqualizerChart(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            points = listOf(
                EqualizerPoint(
                    freq = 32f,
                    gain = -6.0f
                ),
                EqualizerPoint(
                    freq = 64f,
                    gain = -5.0f
                ),
                EqualizerPoint(
                    freq = 125f,
                    gain = -4.0f
                ),
                EqualizerPoint(
                    freq = 250f,
                    gain = -3.0f
                ),
                EqualizerPoint(
                    freq = 500f,
                    gain = -2.0f
                ),
                EqualizerPoint(
                    freq = 1_000f,
                    gain = -1.0f
                ),
                EqualizerPoint(
                    freq = 2_000f,
                    gain = 2.0f
                ),
                EqualizerPoint(
                    freq = 4_000f,
                    gain = 3.0f
                ),
                EqualizerPoint(
                    freq = 8_000f,
                    gain = 4.0f
                ),
                EqualizerPoint(
                    freq = 16_000f,
                    gain = 5.0f
                )
            ),
            6,
            false,
        )
    }
}
