/*
 * Draws the firmware transfer screen: a ring whose arc and centred percentage follow the progress
 * value, a transferring label, and a reminder chosen by product type. The caller passes progress
 * as a percentage. Each new value is animated with a tween, and both the arc and the number read
 * that same animated value, so they move in step. The earphone type only decides which reminder
 * string is shown.
 */
package com.galrifen.jbl.feature.ota.screen.subscreen

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumTextProgress
import com.galrifen.jbl.feature.ota.R

@Composable
fun HeadphoneOtaTransferring(
    earphoneType: EarphoneType,
    progress: Int,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(72.dp))

        Box(
            contentAlignment = Alignment.Center,
            modifier =
                Modifier
                    .padding(vertical = 16.dp),
        ) {
            val baseColor = QuantumTheme.colorScheme.bg6
            val progressColor = QuantumTheme.colorScheme.qePrimary
            // Each new progress value starts a tween from the value currently shown, not from
            // zero. Both the arc and the label read animateProgress rather than the raw progress,
            // so they never show different numbers mid-animation.
            val animateProgress by animateFloatAsState(
                targetValue = progress.toFloat(),
                animationSpec = tween(),
                label = "animate-progress"
            )

            Spacer(
                modifier =
                    Modifier
                        .size(176.dp)
                        .drawBehind {
                            drawCircle(color = baseColor)

                            // The stroke width is converted to pixels inside the draw scope, where
                            // the density is known; the ring and the arc share this value.
                            val strokeWidth = 5.dp.toPx()

                            // The radius is inset by half the stroke because a stroke is centred
                            // on its path; the outer edge of the 5dp ring then lies on the edge of
                            // the 176dp box instead of being clipped.
                            drawCircle(
                                style =
                                    Stroke(
                                        width = strokeWidth,
                                    ),
                                color = baseColor,
                                radius = this.size.maxDimension / 2 - strokeWidth / 2,
                            )

                            // Maps a percentage linearly to degrees, so 66 gives 237.6 degrees and
                            // 100 gives a full 360-degree circle.
                            val sweepAngle = (animateProgress * 360f) / 100f
                            // The arc's bounds are shrunk by half a stroke on every side, so the
                            // arc lies exactly over the ring drawn above. Starting at -90 degrees
                            // puts the start at 12 o'clock, and positive sweeps run clockwise.
                            drawArc(
                                style =
                                    Stroke(
                                        width = strokeWidth,
                                        cap = StrokeCap.Round,
                                    ),
                                color = progressColor,
                                startAngle = -90f, // Start from top
                                sweepAngle = sweepAngle,
                                useCenter = false,
                                topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
                                size =
                                    Size(
                                        this.size.width - strokeWidth,
                                        this.size.height - strokeWidth,
                                    ),
                            )
                        },
            )

            // Progress text
            Text(
                text = "%d%%".format(animateProgress.toInt()),
                style = QuantumTheme.typography.heading2,
                fontSize = 40.sp,
                letterSpacing = 0.4.sp,
                textAlign = TextAlign.Center,
                color = QuantumTheme.colorScheme.fgWh,
            )
        }

        Spacer(Modifier.height(40.dp))

        QuantumTextProgress(
            text = stringResource(R.string.transferring_2),
            modifier = Modifier.padding(horizontal = 24.dp),
        )

        // This spacer and the weight-2 spacer below share the leftover height in a 1:2 ratio. The
        // reminder therefore sits one third of the way down the free space beneath the label.
        Spacer(Modifier.weight(1f))

        Box(
            contentAlignment = Alignment.Center,
            modifier =
                Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
        ) {
            // Only EarphoneType.Tws gets make_sure_your_product_2; every other type falls through
            // to make_sure_your_product.
            Text(
                text = if (earphoneType == EarphoneType.Tws) stringResource(R.string.make_sure_your_product_2) else stringResource(R.string.make_sure_your_product),
                textAlign = TextAlign.Center,
            )
        }

        Spacer(Modifier.weight(2f))
    }
}

@ThemePreviews
@Composable
private fun HeadphoneOtaTransferringPreview() {
    QuantumTheme {
        // Renders a Tws product at 66 percent, so the preview shows the Tws reminder and an arc of
        // about two thirds.
        HeadphoneOtaTransferring(
            earphoneType = EarphoneType.Tws,
            progress = 66
        )
    }
}
