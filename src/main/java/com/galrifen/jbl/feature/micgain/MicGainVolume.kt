package com.galrifen.jbl.feature.micgain

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Horizontal volume-gain bar.
 *
 * The fill animates towards [progress] (clamped to 0–100) with a cubic-bezier easing.
 *
 * The fill is painted with a six-stop horizontal gradient running from green
 * through yellow to red. Nothing is drawn while the animated progress is 0.
 *
 * A 4dp-wide indicator rectangle, animated separately, is drawn near the leading
 * edge of the fill and clamped to stay 2dp inside the bar's horizontal bounds.
 *
 * @param progress Fill level in the range 0–100.
 * @param modifier Layout modifiers.
 */
@Composable
fun MicGainVolume(progress:Int, modifier: Modifier = Modifier){

    val animatedProgress by animateIntAsState(
        targetValue = progress.coerceIn(0, 100),
        animationSpec = tween(
            easing = CubicBezierEasing(0.4f, 0.0f, 0.8f, 1f)),
        label = "progress"
    )

    // Same target as the fill but a different easing curve, so the indicator does not track the
    // fill edge exactly while animating.
    val animatedIndicator by animateIntAsState(
        targetValue = progress.coerceIn(0, 100),
        animationSpec = tween(
            easing = CubicBezierEasing(0.4f, 1.0f, 0.8f, 0f)),
        label = "indicator"
    )

    Canvas(modifier = modifier) {
        // At 0 the indicator is skipped along with the fill, so an empty bar shows nothing at all.
        if (animatedProgress > 0) {

            val gradientColors = arrayOf(
                0f to Color(0xFF75FF17),
                0.5f to Color(0xFF92F04A),
                0.63f to Color(0xFFE0F751),
                0.75f to Color(0xFFFFEE58),
                0.88f to Color(0xFFFF9458),
                1f to Color(0xFFFF5858)
            )
            // The gradient spans the whole canvas width, so each color stays at a fixed position
            // and a short fill shows only the green end.
            val brush = Brush.horizontalGradient(
                colorStops = *gradientColors
            )
            // For example, a width of 300px at progress 40 gives a 120px fill.
            val fillWidth = size.width * animatedProgress / 100
            val cornerRadius = CornerRadius(8.dp.toPx(), 8.dp.toPx())

            drawRoundRect(
                brush = brush,
                topLeft = Offset.Zero,
                size = Size(fillWidth, size.height),
                cornerRadius = cornerRadius
            )

            val indicatorSize = Size(4.dp.toPx(), size.height)

            // At density 3, a 300px width and indicator 50 give (300 - 12) * 50 / 100 = 144px, so
            // the start is 24 + 144 + 6 = 174px.
            val index = (size.width - 4.dp.toPx()) * animatedIndicator / 100
            val indicatorStartX =
                (8.dp.toPx() + index + 2.dp.toPx())
                    .coerceIn(2.dp.toPx(), maxOf(2.dp.toPx(), size.width - 2.dp.toPx() - indicatorSize.width))

            drawRoundRect(
                color = gradientColors.first().second,
                topLeft = Offset(indicatorStartX, 0f),
                size = indicatorSize,
                cornerRadius = CornerRadius(2.dp.toPx(), 2.dp.toPx())
            )
        }
    }
}

@ThemePreviews
@Composable
private fun MicGainVolumePreview() {
    QuantumTheme {
    }
}
