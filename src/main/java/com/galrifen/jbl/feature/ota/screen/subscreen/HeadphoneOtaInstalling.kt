/*
 * Shows the headphone firmware-installing screen: a column with a spinning gradient ring around
 * the minutes-left label, an installing text progress, and a waiting message. An infinite
 * transition produces a rotation angle that the ring's drawBehind lambda reads while drawing, so
 * the ring redraws each frame as it turns. Theme colors are captured during composition because
 * the draw lambda runs outside it.
 */
package com.galrifen.jbl.feature.ota.screen.subscreen

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumTextProgress
import com.galrifen.jbl.feature.ota.R

/**
 * Length in milliseconds of one full ring turn.
 */
private const val ANIMATION_DURATION = 5000

/**
 * Only leftMinutes comes from the caller; the animation repeats forever whatever its value.
 */
@Composable
fun HeadphoneOtaInstalling(leftMinutes: Int) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(72.dp))
        // circular progress bar
        val infiniteTransition = rememberInfiniteTransition(label = "animate-progress")
        // Goes linearly from 0 to 360 degrees in 5000 ms and then restarts, giving one steady turn
        // every five seconds.
        val angle by infiniteTransition.animateFloat(
            initialValue = 0f, targetValue = 360f, animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = ANIMATION_DURATION, easing = LinearEasing),
            ), label = "animate-angle"
        )

        Box(modifier = Modifier.padding(vertical = 16.dp), contentAlignment = Alignment.Center) {
            val bg6Color = QuantumTheme.colorScheme.bg6
            val qePrimary = QuantumTheme.colorScheme.qePrimary

            // Gives a 176 dp box for the circles; the label is drawn on top of it, centered by the
            // Box.
            Spacer(modifier = Modifier
                .size(176.dp)
                .drawBehind {
                    // bg circle
                    drawCircle(bg6Color)

                    val strokeWidth = 5.dp.toPx()
                    // Stroke is centered on the radius, so pulling the radius in by half the width
                    // keeps the ring inside the bounds. For example, at density 2 the stroke is 10
                    // px and the box is 352 px, so the radius is 176 − 5 = 171 px and the outer
                    // edge lands exactly on 176 px.
                    val widthToDecrease = (strokeWidth / 2)

                    // bg ring
                    drawCircle(
                        color = bg6Color,
                        radius = size.maxDimension / 2f - widthToDecrease,
                        style = Stroke(width = strokeWidth)
                    )

                    // gradient ring rotated around the center by the animated angle
                    val center = center
                    val drawContext = drawContext
                    val originalSize = drawContext.size
                    // Saving before the rotation and restoring in finally undoes it even if
                    // drawing throws, so later drawing on this canvas is not rotated.
                    drawContext.canvas.save()
                    try {
                        // The sweep gradient runs from opaque qePrimary to transparent around the
                        // circle, so rotating it moves a fading tail around the ring.
                        drawContext.transform.rotate(angle, center)
                        drawCircle(
                            brush = Brush.sweepGradient(
                                listOf(
                                    qePrimary, qePrimary.copy(alpha = 0f)
                                )
                            ),
                            radius = size.maxDimension / 2f - widthToDecrease,
                            style = Stroke(width = strokeWidth),
                        )
                    } finally {
                        drawContext.canvas.restore()
                        drawContext.size = originalSize
                    }
                })

            Text(
                stringResource(R.string.min, leftMinutes),
                color = QuantumTheme.colorScheme.fgWh,
                fontSize = 40.sp,
                style = QuantumTheme.typography.heading2
            )
        }

        Spacer(modifier = Modifier.height(40.dp))

        QuantumTextProgress(stringResource(R.string.installing), Modifier.padding(horizontal = 24.dp))

        // The weights split the leftover height 1:2, so the message sits a third of the way down
        // the free space.
        Spacer(modifier = Modifier.weight(1f))

        Text(text = stringResource(R.string.getting_ready_please_wait), modifier = Modifier.padding(horizontal = 24.dp))

        Spacer(modifier = Modifier.weight(2f))
    }
}

@Composable
@ThemePreviews
private fun HeadphoneOtaInstallingPreview() = QuantumTheme {
    // Previews with zero minutes left under each theme variant.
    HeadphoneOtaInstalling(leftMinutes = 0)
}
