/*
 * Holds one composable lambda that previews SideToneProgressView: a 36 dp tall view at progress 1
 * of 3 steps, with a 2 by 8 dp progress bar size and a remembered no-op drag callback.
 */
package com.galrifen.jbl.feature.asc.view

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

@Suppress("ktlint", "ktlint:standard")
internal object ComposableSingletonsSideToneProgressViewKt {
    val sideToneProgressPreview: @Composable () -> Unit = {
            val width = with(LocalDensity.current) { 2.dp.toPx() }
            val height = with(LocalDensity.current) { 8.dp.toPx() }
            SideToneProgressView(
                modifier = Modifier.height(36.dp),
                progress = 1,
                steps = 3,
                progressBarSize = Size(width, height),
                onDraggingInProgress = remember { { } },
            )
    }
}
