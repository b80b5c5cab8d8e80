/*
 * Draws an animated level meter on a Canvas with 38 slots: 28 rounded bars, then a thin
 * success-colored marker at slot 28, then 9 more bars. The incoming level eases via
 * animateIntAsState, and 0–50 fills the bars before the marker while 50–100 fills those after it.
 */
package com.galrifen.jbl.feature.asc.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import kotlin.math.min

/** 周边环境声音检测 view */
@Composable
fun EarCanalEnvironmentVoiceDetectView(
    level: Int,
    modifier: Modifier = Modifier,
) {
    val animatableLevel = animateIntAsState(
        targetValue = level,
        label = "current level",
    )
    val litColor = QuantumTheme.colorScheme.fg4
    val unlitColor = QuantumTheme.colorScheme.fg4.copy(alpha = 0.15f)
    val successColor = QuantumTheme.colorScheme.success
    Canvas(
        modifier = modifier,
        onDraw = remember(animatableLevel, litColor, unlitColor, successColor) {
            {
                val length = 38
                // The canvas is split into 2 * 38 - 1 = 75 equal slots, and bar i starts at slot
                // 2i, leaving a gap between bars.
                val width = size.width / (length * 2 - 1)
                val current = animatableLevel.value
                // Piecewise mapping: 0–50 scales onto 0–28 and 50–100 onto 28–37. For example, 20
                // gives 11.2 and 75 gives 32.5. Input is not clamped.
                val level = if (current >= 50) 28 + ((current - 50) / 50f) * 9 else (current) / 50f * 28
                repeat(length) {
                    // Slot 28 is the marker: full height and at most 2dp wide.
                    if (it == 28) {
                        drawRect(
                            color = successColor,
                            topLeft = Offset((it * 2) * width, 0f),
                            size = Size(min(width, 2.dp.toPx()), size.height)
                        )
                    } else {
                        // Bars are inset 8dp top and bottom. Above 28, the level gains one to step
                        // over the marker slot, so 32.5 lights bars 0–33 and 11.2 lights bars
                        // 0–11.
                        drawRoundRect(
                            color = if ((if (level > 28) level + 1 else level) > it) litColor else unlitColor,
                            topLeft = Offset((it * 2) * width, 8.dp.toPx()),
                            size = Size(width, size.height - 16.dp.toPx()),
                            cornerRadius = CornerRadius(width / 2),
                        )
                    }
                }
            }
        },
    )
}

@ThemePreviews
@Composable
private fun EarCanalEnvironmentVoiceDetectViewPreview() {
    QuantumTheme {
        EarCanalEnvironmentVoiceDetectView(
            20,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(60.dp)
        )
    }
}
