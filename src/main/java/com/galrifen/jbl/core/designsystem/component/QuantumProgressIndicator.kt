package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Quantum styled linear loading indicator.
 *
 * @param progress The progress of the indicator, a low level decides the beginning of
 * the progress indicator and a high level decides the end.
 * @param modifier The [Modifier] to be applied to this component.
 * @param color [Color] of the progress indicator
 * @param trackColor Color of the track of the progress indicator
 * @param strokeCap Stroke cap for the progress arc
 */
@Composable
fun QuantumLinearProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = QuantumProgressIndicatorDefaults.linearColor,
    trackColor: Color = QuantumProgressIndicatorDefaults.linearTrackColor,
    strokeCap: StrokeCap = QuantumProgressIndicatorDefaults.linearStrokeCap,
) {
    // Zero gapSize and an empty drawStopIndicator turn off the Material3 gap between bar and track
    // and the stop dot at the track end, so the bar runs flush into a plain track.
    LinearProgressIndicator(
        progress = progress,
        modifier = modifier,
        color = color,
        trackColor = trackColor,
        strokeCap = strokeCap,
        gapSize = 0.dp,
        drawStopIndicator = {},
    )
}

/**
 * Quantum styled circular loading indicator.
 *
 * @param progress The progress of the indicator, a low level decides the beginning of
 * the progress indicator and a high level decides the end.
 * @param modifier The [Modifier] to be applied to this component.
 * @param color [Color] of the progress indicator
 * @param strokeWidth Width of the stroke for the progress arc
 * @param trackColor Color of the track of the progress indicator
 * @param strokeCap Stroke cap for the progress arc
 */
@Composable
fun QuantumCircularProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = QuantumProgressIndicatorDefaults.circularColor,
    strokeWidth: Dp = QuantumProgressIndicatorDefaults.circularStrokeWidth,
    trackColor: Color = QuantumProgressIndicatorDefaults.circularTrackColor,
    strokeCap: StrokeCap = QuantumProgressIndicatorDefaults.circularDeterminateStrokeCap,
) {
    // Passing progress as a lambda lets the value be read when drawing rather than at composition,
    // so changing progress need not recompose the caller.
    CircularProgressIndicator(
        progress = progress,
        modifier = modifier,
        color = color,
        strokeWidth = strokeWidth,
        trackColor = trackColor,
        strokeCap = strokeCap,
    )
}

/**
 * Quantum styled circular loading indicator.
 *
 * @param modifier The [Modifier] to be applied to this component.
 * @param color [Color] of the progress indicator
 * @param strokeWidth Width of the stroke for the progress arc
 * @param trackColor Color of the track of the progress indicator
 * @param strokeCap Stroke cap for the progress arc
 */
@Composable
fun QuantumCircularProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = QuantumProgressIndicatorDefaults.circularColor,
    strokeWidth: Dp = QuantumProgressIndicatorDefaults.circularStrokeWidth,
    trackColor: Color = QuantumProgressIndicatorDefaults.circularTrackColor,
    strokeCap: StrokeCap = QuantumProgressIndicatorDefaults.circularIndeterminateStrokeCap,
) {
    // With no progress argument this overload is indeterminate and animates continuously, so it
    // uses its own stroke-cap default, separate from the determinate one.
    CircularProgressIndicator(
        modifier = modifier,
        color = color,
        strokeWidth = strokeWidth,
        trackColor = trackColor,
        strokeCap = strokeCap,
    )
}

@Preview
@Composable
private fun ProgressIndicatorPreview() {
    QuantumTheme {
        Column(
            Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            QuantumLinearProgressIndicator(
                progress = { .5f },
            )
            // The modifier is passed by position; it binds because modifier is the second
            // parameter of the determinate overload.
            QuantumCircularProgressIndicator(
                progress = { .5f },
                Modifier.align(Alignment.CenterHorizontally),
            )
            // Without progress, the positional modifier resolves to the indeterminate overload,
            // whose first parameter is modifier.
            QuantumCircularProgressIndicator(
                Modifier.align(Alignment.CenterHorizontally),
            )
        }
    }
}
