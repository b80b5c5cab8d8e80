/*
 * Draws an equalizer chart as a column of fixed height. Its upper box paints a dashed vertical
 * grid line at each band and a dashed horizontal midline behind the curve drawn by
 * DrawEqualizerShadowPathLine. A row below it places a frequency label under each grid line. The
 * grid and the labels both place band idx at startXPaddingPx + idx * (width minus both paddings) /
 * (band count - 1), and the curve receives the same padding, so lines, curve and labels stay
 * aligned. calculateCurve turns a list of levels into cubic segments that pass through every level
 * with a continuous slope.
 */
package com.galrifen.jbl.feature.equalizer.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.data.repository.device.model.EqualizerPoint
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.equalizer.component.DrawEqualizerShadowPathLine
import com.galrifen.jbl.feature.equalizer.model.Cubic
import com.galrifen.jbl.feature.equalizer.viewmodel.EqualizerCardViewModel

import java.util.LinkedList

import timber.log.Timber

/**
 * Logging of the composable's arguments runs only while this is true.
 */
private const val DEBUG: Boolean = false

private val logger: Timber.Tree
    get() = Timber.tag("EqualizerChart")

/**
 * When points is empty, only the empty 156dp column is laid out. Otherwise points.size must be in
 * EqualizerCardViewModel.supportedBandCount, or require throws IllegalArgumentException.
 * selectedIndex, highlightIndices and values are only handed on to DrawEqualizerShadowPathLine.
 */
@Composable
fun EqualizerChart(
    modifier: Modifier = Modifier,
    points: List<EqualizerPoint>,
    selectedIndex: Int,
    highlightIndices: List<Int>?,
    values: List<Float>?
) {
    if (DEBUG) {
        logger.d("EqualizerChart() called with: points = $points, selectedIndex = $selectedIndex, values = $values")
    }
    val gridLineColor = QuantumTheme.colorScheme.fg3

    Column(
        modifier = modifier
            .requiredHeight(156.dp)
    ) {
        //region data checking
        if (points.isEmpty()) {
            // Column is inline, so this return leaves the whole composable, not just the lambda.
            return
        }
        require(points.size in EqualizerCardViewModel.supportedBandCount) {
            "Unexpected band count: ${points.size}"
        }
        //endregion

        //region parameters
        val startXPaddingDp = 8f
        // Passed to the curve drawer as its vertical inset, while the grid lines span the full box
        // height.
        val innerChartVerticalPaddingDp = 3f
        //endregion

        //region parameters based on density
        // The same padding is applied on both horizontal sides
        val startXPaddingPx = with(LocalDensity.current) { startXPaddingDp.dp.toPx() }
        val innerChartVerticalPaddingPx = with(LocalDensity.current) { innerChartVerticalPaddingDp.dp.toPx() }
        //endregion

        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .drawBehind {
                    val gridLineWidthDp = 1f
                    val fineDashLengthDp = 0.5f
                    val boldDashLengthDp = 1f
                    val dashGapDp = 2f

                    val width = size.width
                    val height = size.height
                    // For example, a width of 328px with 16px padding and 10 bands gives (328 -
                    // 32) / 9 ≈ 32.9px, so band 3 sits at 16 + 3 * 32.9 ≈ 114.7px.
                    val space =
                        (width - startXPaddingPx * 2) / (points.size - 1)
                    val gridFineDashEffect = PathEffect.dashPathEffect(
                        floatArrayOf(fineDashLengthDp.dp.toPx(), dashGapDp.dp.toPx())
                    )
                    val gridBoldDashEffect = PathEffect.dashPathEffect(
                        floatArrayOf(boldDashLengthDp.dp.toPx(), dashGapDp.dp.toPx())
                    )
                    for (idx in points.indices) {
                        // Every third line is bold for 10 bands, fixed positions otherwise
                        val isBoldLine = when (points.size) {
                            // With 10 bands, indices 0, 3, 6 and 9 are bold; any other count uses
                            // 0, 2, 5 and 7.
                            10 -> {
                                idx % 3 == 0
                            }

                            else -> {
                                idx in listOf(0, 2, 5, 7)
                            }
                        }
                        val x = startXPaddingPx + idx * space
                        drawLine(
                            color = gridLineColor,
                            start = Offset(x, 0f),
                            end = Offset(x, height),
                            strokeWidth = gridLineWidthDp.dp.toPx(),
                            pathEffect = if (isBoldLine) {
                                gridBoldDashEffect
                            } else {
                                gridFineDashEffect
                            }
                        )
                    }
                    // The midline starts and ends half a padding from each edge, so it reaches
                    // past the outermost grid lines.
                    val draggingLineStartPoint = Offset(startXPaddingPx / 2, height / 2)
                    drawLine(
                        color = gridLineColor,
                        start = draggingLineStartPoint,
                        end = Offset(width - startXPaddingPx / 2, height / 2),
                        strokeWidth = gridLineWidthDp.dp.toPx(),
                        pathEffect = gridBoldDashEffect
                    )
                }
        ) {
            // The curve is the Box content, so it paints over the grid drawn behind it.
            DrawEqualizerShadowPathLine(
                modifier = Modifier.fillMaxSize(),
                points = points,
                selectedIndex = selectedIndex,
                changedIndices = highlightIndices,
                values = values,
                startXPadding = startXPaddingPx,
                verticalPadding = innerChartVerticalPaddingPx
            )
        }
        // The horizontal padding value is reused as the gap between the chart and the label row.
        Spacer(modifier = Modifier.height(startXPaddingDp.dp))
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
        ) {
            // Computed from the label row's own width with the same formula as the grid spacing,
            // so each label can be centred under its grid line.
            val totalSpaces = constraints.minWidth - startXPaddingPx * 2
            val spaceBetweenPoints = totalSpaces / (points.size - 1)
            points.forEachIndexed { idx, point ->
                val freqLabel = if (point.band < 1000) {
                    // Bands below 1000 print as whole numbers; the other branch divides by 1000
                    // and truncates, so 125 shows as 125 and 1500 as 1K.
                    point.band.toInt().toString()
                } else {
                    "%dK".format((point.band / 1000).toInt())
                }
                //TODO reduce duplications
                val isBoldLine = when (points.size) {
                    // Same bold rule as the grid, so bold labels sit under bold lines.
                    10 -> {
                        idx % 3 == 0
                    }

                    else -> {
                        idx in listOf(0, 2, 5, 7)
                    }
                }
                // Keying by index keeps each label's remembered size tied to its own band across
                // recompositions.
                key(idx) {
                    val labelSize = remember {
                        mutableStateOf(IntSize.Zero)
                    }
                    Text(
                        text = freqLabel,
                        modifier = Modifier
                            .onSizeChanged {
                                // Writing the measured size to state lets the offset lambda below
                                // read it and reposition the label.
                                labelSize.value = it
                            }
                            .offset {
                                // Until the label has been measured it stays at the row's left
                                // edge; after that its left side is moved half its width before
                                // the band x, centring it on that x.
                                if (labelSize.value != IntSize.Zero) {
                                    IntOffset(
                                        (startXPaddingPx + idx * spaceBetweenPoints - labelSize.value.width / 2).toInt(),
                                        0
                                    )
                                } else {
                                    IntOffset.Zero
                                }
                            },
                        style = if (isBoldLine) {
                            QuantumTheme.typography.small1
                        } else {
                            QuantumTheme.typography.small2
                        },
                        color = QuantumTheme.colorScheme.fg3
                    )
                }
            }

        }

    }

}

/**
 * Solves a tridiagonal system for the slope D at each point: 2D0 + D1 = 3(y1 - y0); then D(i-1) +
 * 4Di + D(i+1) = 3(y(i+1) - y(i-1)) for interior points; then D(n-2) + 2D(n-1) = 3(y(n-1) -
 * y(n-2)). It returns one Cubic per adjacent pair, n - 1 in all. It needs at least two values;
 * with fewer, the array and list indexing throws.
 */
fun calculateCurve(pointList: List<Float>): List<Cubic> {
    val nPoints = pointList.size
    val cubics: MutableList<Cubic> = LinkedList()
    // 1<=i<=n-2
    val nSystemSize = nPoints - 1
    // left holds the reciprocal of each pivot after forward elimination, derivative holds the
    // eliminated right-hand side, and center holds the solved slopes.
    val left = FloatArray(nPoints)
    val center = FloatArray(nPoints)
    val derivative = FloatArray(nPoints)

    // Fill temp vectors in order to solve linear system..
    left[0] = 0.5f
    for (i in 1 until nSystemSize) {
        // Interior pivots are 4 minus the previous reciprocal; the last row uses 2 because its
        // diagonal entry is 2.
        left[i] = 1 / (4 - left[i - 1])
    }
    left[nPoints - 1] = 1 / (2 - left[nSystemSize - 1])
    derivative[0] = 3 * (pointList[1] - pointList[0]) * left[0]
    // For levels [0, 1, 0], this gives left = 0.5, 2/7, 7/12 and derivative = 1.5, -3/7, -1.5.
    for (i in 1 until nSystemSize) {
        derivative[i] =
            (3 * (pointList[i + 1] - pointList[i - 1]) - derivative[i - 1]) * left[i]
    }
    derivative[nPoints - 1] =
        (3 * (pointList[nPoints - 1] - pointList[nPoints - 2]) - derivative[nPoints - 2]) * left[
            nPoints - 1
        ]

    // Fill real derivative vector values y(i)
    center[nPoints - 1] = derivative[nPoints - 1]
    // Back substitution from the last row; for [0, 1, 0] it yields slopes 1.5, 0, -1.5.
    for (i in nPoints - 2 downTo 0) {
        center[i] = derivative[i] - left[i] * center[i + 1]
    }

    // Compute cubic coefficients for each segment
    for (i in 0 until nPoints - 1) {
        // As a + bt + ct^2 + dt^3, these coefficients give value y_i and slope D_i at t = 0, and
        // value y_(i+1) and slope D_(i+1) at t = 1. The first segment of [0, 1, 0] is (0, 1.5, 0,
        // -0.5), which sums to 1 at t = 1.
        cubics.add(
            Cubic(
                pointList[i],
                center[i],
                3 * (pointList[i + 1] - pointList[i]) - 2 * center[i] - center[i + 1],
                2 * (pointList[i] - pointList[i + 1]) + center[i] + center[i + 1]
            )
        )
    }
    return cubics
}

@Preview
@Composable
private fun EqualizerChartPreview() {
    QuantumTheme {

    }
}
