/*
 * Stores one composable lambda that stacks the two indicators top to bottom, aligned to the start
 * edge, each inset by 16 dp.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Progress indicator preview: a linear and a circular indicator with fixed progress values.
 */
object ComposableSingletonsQuantumProgressIndicatorKt {
    /**
     * As a val in an object, the lambda is created once and the same instance is reused wherever
     * it is shown.
     */
    internal val progressIndicatorVariations: @Composable () -> Unit = {
        @OptIn(ExperimentalQuantumApi::class) Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Padding comes before fillMaxWidth, so the bar spans the parent width minus 32 dp;
            // progress is fixed at 0.3f.
            QuantumLinearProgressIndicator(
                progress = {
                    0.3f
                },
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
            )
            // With no size modifier, the circular indicator keeps its own size, shown half filled
            // at 0.5f.
            QuantumCircularProgressIndicator(
                progress = {
                    0.5f
                },
                modifier = Modifier.padding(16.dp),
            )
        }
    }
}
