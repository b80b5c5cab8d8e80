/*
 * Draws a fixed 160dp equalizer chart: a grid of dashed vertical lines, one per band, and a dashed
 * centre line, both painted behind DrawEqualizerShadowPathLine, with a row of frequency labels
 * beneath. The grid and the labels place band index i at x = horizontalPadding + i * spacing,
 * where spacing is the width minus twice the padding, divided by band count minus one. Labels
 * therefore line up with grid lines when both rows get the same width. The rule for major bands is
 * repeated in both places, so a change to one needs the same change in the other.
 */
package com.galrifen.jbl.feature.equalizer.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.data.repository.device.model.EqualizerPoint
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.equalizer.viewmodel.EqualizerCardViewModel

import timber.log.Timber

/**
 * Gates every Timber debug call in this file; with it set to true, logs are written on point
 * changes, label resizes and each label placement.
 */
private const val DEBUG = true
private fun getLogger() = Timber.tag("EqualizerChart")

@Composable
fun EqualizerChart(
    modifier: Modifier = Modifier,
    points: List<EqualizerPoint>,
    range: Int,
    ignoreAlgorithm: Boolean,
) {
    // Keyed on points, so the log runs again whenever a list that is not equal to the previous one
    // arrives.
    LaunchedEffect(points) {
        if (DEBUG) getLogger().d("points=$points")
    }
    val lineColor = QuantumTheme.colorScheme.fg3
    Column(
        modifier = modifier
            .requiredHeight(160.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Returning from the Column content leaves an empty column that still takes its required
        // 160dp height.
        if (points.isEmpty()) {
            return
        }
        // Any other band count fails composition with an exception, so callers must pass a count
        // from supportedBandCount.
        if (points.size !in EqualizerCardViewModel.supportedBandCount) {
            throw IllegalArgumentException("Unexpected band count: ${points.size}")
        }
        // Converted to pixels once so the grid, the curve and the label row all use the same
        // padding value.
        val horizontalPadding = with(LocalDensity.current) { 8.dp.toPx() }
        val strokeWidth = with(LocalDensity.current) { 3.dp.toPx() }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .drawBehind {
                    val w = size.width
                    val h = size.height
                    // For example, a width of 316px with 8px padding and 10 bands gives (316 - 16)
                    // / 9 ≈ 33.3px between lines.
                    val horizontalSpacing =
                        (size.width - horizontalPadding * 2) / (points.size - 1)
                    val thinDash = PathEffect.dashPathEffect(
                        intervals = floatArrayOf(0.5.dp.toPx(), 2.dp.toPx()),
                        phase = 0f,
                    )
                    val thickDash = PathEffect.dashPathEffect(
                        intervals = floatArrayOf(1.dp.toPx(), 2.dp.toPx()),
                        phase = 0f,
                    )
                    for (index in points.indices) {
                        // Major bands get the denser dash
                        val isThickDash = when (points.size) {
                            // With 10 bands, indices 0, 3, 6 and 9 are major; with any other
                            // supported count, indices 0, 2, 5 and 7 are.
                            10 -> index % 3 == 0
                            else -> listOf(0, 2, 5, 7).contains(index)
                        }
                        drawLine(
                            color = lineColor,
                            start = Offset(horizontalPadding + index * horizontalSpacing, 0f),
                            end = Offset(horizontalPadding + index * horizontalSpacing, h),
                            strokeWidth = 1.dp.toPx(),
                            pathEffect = if (isThickDash) thickDash else thinDash,
                        )
                    }
                    // Midline at half the height, reaching half the padding past the first and
                    // last grid lines on each side.
                    drawLine(
                        color = lineColor,
                        start = Offset(horizontalPadding / 2, h / 2),
                        end = Offset(w - horizontalPadding / 2, h / 2),
                        strokeWidth = 1.dp.toPx(),
                        pathEffect = thickDash,
                    )
                }
        ) {
            // Receives the same horizontalPadding that the grid uses, along with the raw points,
            // range and flag.
            DrawEqualizerShadowPathLine(
                modifier = Modifier.fillMaxSize(),
                points = points,
                range = range,
                ignoreAlgorithm = ignoreAlgorithm,
                horizontalPadding = horizontalPadding,
                lineStrokeWidth = strokeWidth,
            )
        }
        Spacer(Modifier.height(8.dp))
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .height(14.dp),
        ) {
            // Same spacing formula as the grid, here taken from the minimum width of the label
            // row's constraints.
            val horizontalSpacing = (constraints.minWidth - horizontalPadding * 2) / (points.size - 1)
            // At 1000 Hz and above, the kHz value is truncated to an integer (2500 gives "2K",
            // 16000 gives "16K"); below that, the value is truncated too (62.5 gives "62").
            points.forEachIndexed { index, point ->
                val label = if (point.band >= 1e3f) {
                    "%dK".format(point.band.div(1e3f).toInt())
                } else {
                    point.band.toInt().toString()
                }
                // Must match the grid rule above; major labels use the small1 text style and the
                // others use small2.
                val isMajorBand = when (points.size) {
                    10 -> index % 3 == 0
                    else -> listOf(0, 2, 5, 7).contains(index)
                }
                // Keying by index keeps each label's remembered size attached to its own band
                // across recompositions.
                key(index) {
                    val size = remember { mutableStateOf(IntSize.Zero) }
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .onSizeChanged { newSize ->
                                if (DEBUG) getLogger().d("onSizeChanged: new size=%s", newSize)
                                // The offset block reads this state at placement time, so a new
                                // measured size moves the label without recomposing the Text.
                                size.value = newSize
                            }
                            .offset {
                                if (DEBUG) getLogger().d("offset: size=%s", size.value)
                                // Before the first measurement the label sits at x = 0. After it,
                                // the label is centred on its grid line: index 3 with 33.3px
                                // spacing, 8px padding and a 20px width gives 8 + 100 - 10 = 98px.
                                // The half-width uses integer division.
                                if (size.value == IntSize.Zero) {
                                    IntOffset.Zero
                                } else {
                                    // Center the label under its grid line
                                    IntOffset(
                                        x = (horizontalPadding + horizontalSpacing * index - size.value.width / 2).toInt(),
                                        y = 0,
                                    )
                                }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = label,
                            color = QuantumTheme.colorScheme.fg3,
                            style = if (isMajorBand) {
                                QuantumTheme.typography.small1
                            } else {
                                QuantumTheme.typography.small2
                            },
                            onTextLayout = {
                                if (DEBUG) getLogger().d("onTextLayout: result=%s", it.size)
                            },
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Light and dark previews that render the theme with no chart content.
 */
@PreviewLightDark
@Composable
private fun EqualizerChartPreview() {
    QuantumTheme {
    }
}
