/*
 * Draws the failure screen as one column. At the top is a fixed 176dp ring with the reached
 * percentage centred in it, then the failure message. A retry button sits near the bottom, pushed
 * there by a weighted spacer. The ring is painted behind an empty Spacer: first a filled base
 * circle, then a round-capped arc that starts at the top and whose sweep is progress as a share of
 * 360 degrees.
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.ota.R

/**
 * Shows where a transfer stopped (progress in percent, as in HeadphoneOtaTransferring), why, and
 * a button that calls onRetryClick.
 */
@Composable
fun HeadphoneOtaFailed(
    message: String,
    progress: Int,
    onRetryClick: () -> Unit,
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
            // The colours are read here, during composition, and captured by the draw lambda,
            // which runs later in the draw phase.
            val baseColor = QuantumTheme.colorScheme.bg6
            val progressColor = QuantumTheme.colorScheme.notification
            Spacer(
                modifier = Modifier
                    .size(176.dp)
                    .drawBehind {
                        // With no radius or centre given, the circle fills the spacer: its radius
                        // is half the smaller side and it is centred.
                        drawCircle(color = baseColor)
                        val strokeWidth = 5.dp.toPx()
                        // A startAngle of −90 starts at twelve o'clock and the arc sweeps
                        // clockwise, so a progress of 25 sweeps 90 degrees. The topLeft offset and
                        // reduced size inset the arc by half the stroke width, so the stroke stays
                        // inside the 176dp box. progress is not clamped.
                        drawArc(
                            style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                            color = progressColor,
                            startAngle = -90f,
                            sweepAngle = progress * 360f / 100f,
                            useCenter = false,
                            topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
                            size = Size(size.width - strokeWidth, size.height - strokeWidth),
                        )
                    },
            )
            // "%d%%" prints the number followed by a literal percent sign, so 42 shows as "42%";
            // it is formatted with the default locale.
            Text(
                text = "%d%%".format(progress),
                style = QuantumTheme.typography.heading2,
                fontSize = 40.sp,
                textAlign = TextAlign.Center,
                color = QuantumTheme.colorScheme.fgWh,
            )
        }

        Spacer(modifier = Modifier.height(40.dp))

        Text(
            text = message,
            modifier = Modifier.padding(horizontal = 24.dp),
            textAlign = TextAlign.Center,
        )

        // Takes the remaining height, so the message stays under the ring and the button stays at
        // the bottom however short the message is.
        Spacer(modifier = Modifier.weight(1f))

        QuantumButton(
            onClick = onRetryClick,
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .fillMaxWidth()
                .height(48.dp),
        ) {
            Text(text = stringResource(R.string.retry))
        }

        Spacer(modifier = Modifier.height(48.dp))
    }
}
