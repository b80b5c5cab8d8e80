/*
 * Shows the progress screen for a voice assistant upgrade on the headphones. A percentage is drawn
 * as a ring that fills clockwise from the top, with the number centred inside it. Below, flexible
 * space pushes a disabled button to the bottom of the screen. Colours and type come from
 * QuantumTheme, so the screen must be composed inside that theme.
 */
package com.galrifen.jbl.feature.ota.screen.subscreen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.ota.R

/**
 * The progress value is read as a percent from 0 to 100. It drives both the arc length and the
 * centred label.
 */
@Composable
fun HeadphoneOtaVoiceAssistantUpgrading(
    progress: Int,
    onGaaClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(72.dp))

        Box(
            modifier = Modifier.padding(vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The fill and the track both use bg6, so the track outline blends into the disc. Only
            // the fg3 arc stands out against it.
            val fillColor = QuantumTheme.colorScheme.bg6
            val trackColor = QuantumTheme.colorScheme.bg6
            val progressColor = QuantumTheme.colorScheme.fg3
            // Progress ring: filled disc, outlined track, then the progress arc starting at the top
            Spacer(
                modifier = Modifier
                    .size(176.dp)
                    .drawBehind {
                        drawCircle(color = fillColor)
                        // The stroke width is converted to pixels here because drawing inside
                        // drawBehind works in pixels.
                        val strokeWidth = 5.dp.toPx()
                        // A stroke is centred on its path, so the radius is pulled in by half the
                        // stroke width to keep it inside the box. With a 176 dp box and a 5 dp
                        // stroke, the radius is 85.5 dp.
                        drawCircle(
                            color = trackColor,
                            radius = size.maxDimension / 2f - strokeWidth / 2f,
                            style = Stroke(width = strokeWidth),
                        )
                        // The percent is converted to degrees. For example, 29 gives 29 × 360 /
                        // 100 = 104.4 degrees.
                        val sweepAngle = progress * 360f / 100f
                        // A start angle of -90 degrees is twelve o'clock, and the sweep runs
                        // clockwise. The bounds are inset by half the stroke width so the arc sits
                        // exactly on the track circle.
                        drawArc(
                            color = progressColor,
                            startAngle = -90f,
                            sweepAngle = sweepAngle,
                            useCenter = false,
                            topLeft = androidx.compose.ui.geometry.Offset(strokeWidth / 2f, strokeWidth / 2f),
                            size = androidx.compose.ui.geometry.Size(
                                width = size.width - strokeWidth,
                                height = size.height - strokeWidth,
                            ),
                            style = Stroke(
                                width = strokeWidth,
                            ),
                        )
                    },
            )
            // In the format string, %% prints a literal percent sign, so 29 becomes "29%".
            Text(
                text = String.format("%d%%", progress),
                style = QuantumTheme.typography.heading2.copy(
                    fontSize = 40.sp,
                    letterSpacing = 0.4.sp,
                    textAlign = TextAlign.Center,
                ),
                color = QuantumTheme.colorScheme.fgDisable,
            )
        }

        Spacer(modifier = Modifier.height(40.dp))

        // The weighted spacer takes all the height left in the Column, which pins the button near
        // the bottom.
        Spacer(modifier = Modifier.weight(1f))

        QuantumButton(
            onClick = { },
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .fillMaxWidth()
                .height(48.dp),
            enabled = false,
            content = {
                Text(
                    text = stringResource(R.string.ota_voice_assistant_gaa),
                )
            },
        )
        Spacer(modifier = Modifier.height(48.dp))
    }
}

@ThemePreviews
@Composable
private fun HeadphoneOtaVoiceAssistantUpgradingPreview() {
    // The preview wraps the screen in QuantumTheme because the colour scheme and typography above
    // are read from it.
    QuantumTheme {
        HeadphoneOtaVoiceAssistantUpgrading(
            progress = 29,
            onGaaClick = {},
        )
    }
}
