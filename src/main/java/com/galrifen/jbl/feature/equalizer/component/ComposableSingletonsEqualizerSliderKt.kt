/*
 * Builds one composable lambda that places four QuantumEqualizerSlider instances side by side on
 * the theme's bg2 background, each with a literal gain and a formatter that turns the gain into a
 * whole-number "DB" label. Every onGainChange is empty, so no changed gain is stored or fed back.
 */
package com.galrifen.jbl.feature.equalizer.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

object `ComposableSingletons$EqualizerSliderKt` {
    // Four sample sliders with labels like "0DB"
    internal val equalizerSliderSamples: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize().background(QuantumTheme.colorScheme.bg2),
            contentAlignment = Alignment.Companion.Center
        ) {
            // The Box fills the available space and centres this row. The row holds 4 × 24 dp of
            // sliders plus 3 × 16 dp of spacers, 144 dp wide in all, and is 200 dp tall.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Companion.Top
            ) {
                // toInt truncates toward zero, so gain 0.5f gives the label "0DB".
                QuantumEqualizerSlider(
                    modifier = Modifier.width(24.dp).height(200.dp),
                    labelFormatter = { "${it.toInt()}DB" },
                    gain = 0.5f,
                    onGainChange = {}
                )
                Spacer(modifier = Modifier.width(16.dp))
                // -0.5f also truncates to the Int 0, so this label reads "0DB" with no minus sign,
                // the same as the first slider's.
                QuantumEqualizerSlider(
                    modifier = Modifier.width(24.dp).height(200.dp),
                    labelFormatter = { "${it.toInt()}DB" },
                    gain = -0.5f,
                    onGainChange = {}
                )
                Spacer(modifier = Modifier.width(16.dp))
                // Whole gains convert exactly: 1f gives "1DB".
                QuantumEqualizerSlider(
                    modifier = Modifier.width(24.dp).height(200.dp),
                    labelFormatter = { "${it.toInt()}DB" },
                    gain = 1f,
                    onGainChange = {}
                )
                Spacer(modifier = Modifier.width(16.dp))
                // -1f gives "-1DB", the only negative label of the four.
                QuantumEqualizerSlider(
                    modifier = Modifier.width(24.dp).height(200.dp),
                    labelFormatter = { "${it.toInt()}DB" },
                    gain = -1f,
                    onGainChange = {}
                )
            }
        }
    }
}
