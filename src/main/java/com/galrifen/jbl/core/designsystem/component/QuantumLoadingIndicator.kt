/*
 * Draws an endlessly spinning circular loading indicator on a Canvas. An infinite transition
 * animates an angle from 0 to 360 degrees, and each frame draws an optional track circle, then an
 * arc that starts at that angle. The track's diameter comes from shared size tokens, while the arc
 * is inset by twice the stroke width.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Takes two track thicknesses off the overall size, so a 48 dp size with a 4 dp thickness gives a
 * 40 dp diameter.
 */
val CircularIndicatorDiameter = ProgressIndicatorTokens.Size - ProgressIndicatorTokens.TrackThickness * 2

@Composable
fun QuantumLoadingIndicator(
    modifier: Modifier = Modifier,
    color: Color = QuantumLoadingIndicatorDefaults.getCircularColor(),
    strokeWidth: Dp = QuantumLoadingIndicatorDefaults.CircularStrokeWidth,
    trackColor: Color = QuantumLoadingIndicatorDefaults.getCircularTrackColor(),
) {
    // The remembered transition keeps running across recompositions instead of restarting the
    // spin.
    val infiniteTransition = rememberInfiniteTransition("infinite loading")
    // An infinite transition only accepts a repeating spec, so the angle loops from 0 to 360 for
    // as long as this stays composed.
    val value by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = QuantumLoadingIndicatorDefaults.ProgressAnimationSpec,
        label = "loading",
    )

    Canvas(
        modifier = modifier.size(ProgressIndicatorTokens.Size),
    ) {
        // The track is only drawn when it has a visible color
        if (trackColor != Color.Transparent) {
            // The stroke is centered on the radius, so half the thickness falls on each side of
            // it.
            drawCircle(
                color = trackColor,
                radius = CircularIndicatorDiameter.toPx() / 2f,
                style = Stroke(width = ProgressIndicatorTokens.TrackThickness.toPx()),
            )
        }

        // With a 48 px canvas and a 4 px stroke, this is 8, giving a 32 by 32 arc at offset (8,
        // 8), centered.
        val strokeDiameter = strokeWidth.toPx() * 2f
        val drawSize = Size(
            size.width - strokeDiameter * 2f,
            size.height - strokeDiameter * 2f,
        )
        // A -270 degree sweep leaves a 90 degree gap that rotates with value. strokeWidth
        // sets both the inset and the line width here.
        drawArc(
            color = color,
            startAngle = value,
            sweepAngle = -270f,
            useCenter = false,
            topLeft = Offset(strokeDiameter, strokeDiameter),
            size = drawSize,
            style = Stroke(width = strokeWidth.toPx()),
        )
    }
}

/**
 * Wrapping the indicator in the theme lets its theme-based default colors resolve in the preview.
 */
@ThemePreviews
@Composable
private fun QuantumLoadingIndicatorPreview() {
    QuantumTheme {
        QuantumLoadingIndicator()
    }
}
