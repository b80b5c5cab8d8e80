/*
 * Turns a list of equalizer points into a Compose Path that draws the response curve. The first
 * createEqualizerPath passes the points as bands to EqualizerCurveUtil.draw and plots the gains it
 * samples. It falls back to a spline instead when ignoreAlgorithm is set or draw returns null. In
 * the spline route, createEqualizerPathPoints places each point on an evenly spaced x grid, and
 * calculateCurve fits cubics separately to the x and the y coordinates. Those cubics are sampled
 * into Offsets, which the second createEqualizerPath joins with straight lines. Both routes map
 * gain to y the same way.
 */
package com.galrifen.jbl.feature.equalizer.utils

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import com.galrifen.jbl.core.data.repository.device.model.EqualizerPoint
import com.galrifen.jbl.feature.equalizer.model.Band
import com.galrifen.jbl.feature.equalizer.model.Cubic
import java.util.LinkedList
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import timber.log.Timber

private const val DEBUG = false

private val logger: Timber.Tree
    get() = Timber.tag("EqualizerPathFunctions")

fun createEqualizerPath(
    lineStep: Int = 20,
    size: Size,
    strokeWidth: Float,
    horizontalPadding: Float,
    range: Int,
    ignoreAlgorithm: Boolean,
    points: List<EqualizerPoint>
): Path {
    return if (ignoreAlgorithm) {
        // The points' own bands serve as the x grid, so each point sits at the column of its
        // position in the list; a repeated band value resolves to its first index.
        val bands = points.map {
            it.band
        }
        createEqualizerPath(
            lineStep,
            size,
            strokeWidth,
            horizontalPadding,
            range,
            bands,
            points,
        )
    } else {
        val bands = arrayListOf<Band>()
        // The first point gets type 13, the last gets type 12 and every other point gets type 11,
        // all with q = 1. A single point counts as first, because index 0 is checked before the
        // last index.
        points.forEachIndexed { index, equalizerPoint ->
            if (index == 0) {
                bands.add(
                    Band(
                        frequency = equalizerPoint.band,
                        gain = equalizerPoint.value,
                        q = 1f,
                        type = 13
                    )
                )
            } else if (index == points.size - 1) {
                bands.add(
                    Band(
                        frequency = equalizerPoint.band,
                        gain = equalizerPoint.value,
                        q = 1f,
                        type = 12
                    )
                )
            } else {
                bands.add(
                    Band(
                        frequency = equalizerPoint.band,
                        gain = equalizerPoint.value,
                        q = 1f,
                        type = 11
                    )
                )
            }
        }
        val sampleRate = 10
        val freqs = EqualizerCurveUtil.draw(bands.toTypedArray(), sampleRate)
        if (freqs != null) {
            val gainList = freqs.map {
                it.gain
            }
            // The vertical scale is the largest absolute gain rounded up plus one, or range if
            // that is larger. For example, a peak of -7.3 gives 9, so with range 12 the span is
            // ±12 and a gain of 0 lands at mid height. An empty list makes maxOf throw
            // NoSuchElementException.
            val min = gainList.maxOf { ceil(abs(it)) }.toInt() + 1
            val gridGap = range
            val gainRange = max(min, gridGap)
            Path().apply {
                val drawHeight = size.height - strokeWidth * 2
                // Each sample's x is its axis measured from the first sample's axis, so the first
                // sample sits at horizontalPadding and the last at width minus horizontalPadding.
                val axisSpan = freqs.last().axis - freqs.first().axis
                val drawWidth = size.width - 2 * horizontalPadding
                freqs.forEachIndexed { index, freqPoint ->
                    val value = freqPoint.gain
                    val ratio =
                        (value.coerceIn(-gainRange.toFloat(), gainRange.toFloat()) + gainRange) / (gainRange * 2)
                    val touchX =
                        horizontalPadding + (freqPoint.axis - freqs.first().axis) / axisSpan * drawWidth
                    // A ratio of 1 (gain at +gainRange) maps to y = strokeWidth, and a ratio of 0
                    // maps to height minus strokeWidth, which keeps the stroke inside the canvas.
                    val touchY = strokeWidth + (1f - ratio) * drawHeight
                    if (index == 0) {
                        moveTo(x = touchX, y = touchY)
                    } else {
                        lineTo(x = touchX, y = touchY)
                    }
                }
            }
        } else {
            // When draw returns null, the same spline route that ignoreAlgorithm uses is taken.
            createEqualizerPath(
                lineStep,
                size,
                strokeWidth,
                horizontalPadding,
                range,
                points.map { it.band },
                points
            )
        }
    }
}


fun createEqualizerPath(
    lineStep: Int = 20,
    size: Size,
    strokeWidth: Float,
    horizontalPadding: Float,
    range: Int,
    fsPoints: List<Float>,
    equalizerPoints: List<EqualizerPoint>
): Path {
    val pointsDp = createEqualizerPathPoints(
        lineStep,
        size,
        strokeWidth,
        horizontalPadding,
        range,
        fsPoints,
        equalizerPoints
    )
    val path = Path()
    // An empty point list, which createEqualizerPathPoints can return, yields an empty Path.
    if (pointsDp.isNotEmpty()) {
        pointsDp.forEachIndexed { index, position ->
            if (index == 0) {
                path.moveTo(position.x, position.y)
            } else {
                path.lineTo(position.x, position.y)
            }
        }
    }
    return path
}

fun createEqualizerPathPoints(
    lineStep: Int = 20,
    size: Size,
    strokeWidth: Float,
    horizontalPadding: Float,
    range: Int,
    fsPoints: List<Float>,
    equalizerPoints: List<EqualizerPoint>
): List<Offset> {
    // This uses the same ±gainRange scale and y mapping as the algorithm route above.
    val min = equalizerPoints.map { it.value }.maxOf { ceil(abs(it)) }.toInt() + 1
    val gridGap = range
    val gainRange = max(min, gridGap)
    val width = size.width
    val height = size.height
    // Columns are spaced evenly by index in fsPoints, not by frequency value. With width 1000,
    // padding 20 and 11 bands, each step is 96.
    val itemWidth = (width - horizontalPadding * 2) / (fsPoints.size - 1)
    val itemHeight = height - 2 * strokeWidth
    val xList = arrayListOf<Float>()
    val yList = arrayListOf<Float>()
    equalizerPoints.forEach { point ->
        val y = strokeWidth +
            (1f - (point.value.coerceIn(-gainRange.toFloat(), gainRange.toFloat()) + gainRange) / (gainRange * 2)) *
            itemHeight
        // Points whose band is absent from fsPoints are dropped. xList and yList stay paired
        // because both are appended together.
        val index = fsPoints.indexOf(point.band)
        if (index != -1) {
            xList.add(horizontalPadding + index * itemWidth)
            yList.add(y)
        }
    }
    // Fitting x and y as separate splines over one shared parameter t gives a parametric curve.
    // calculateCurve needs at least two values, so fewer than two matched points throws.
    val xLines = calculateCurve(xList)
    val yLines = calculateCurve(yList)
    if (yLines.size < xLines.size) {
        return listOf()
    }
    val offsetList: MutableList<Offset> = mutableListOf()
    val firstPoint = xLines[0].evaluate(0f) to yLines[0].evaluate(0f)
    offsetList.add(
        Offset(
            firstPoint.first,
            firstPoint.second
        )
    )
    var lastX = xLines[0].evaluate(0f)
    for (j in xLines.indices) {
        val next = xLines[j].evaluate(1f)
        // Each segment is sampled at t = 1/lineStep up to 1, skipping t = 0. n points therefore
        // give 1 + (n - 1) * lineStep offsets, for example 181 for 10 points at the default 20. A
        // lineStep below 1 leaves only the first offset.
        if (1 <= lineStep) {
            var i = 1
            while (true) {
                val t = i.toFloat() / lineStep
                var pointY = yLines[j].evaluate(t)
                // Spline overshoot can swing past the drawable area. So y is clamped between
                // strokeWidth and height minus strokeWidth, and x is clamped to the canvas inset
                // by strokeWidth and to this segment's end x.
                if (pointY < strokeWidth) {
                    pointY = strokeWidth
                }
                if (pointY > height - strokeWidth) {
                    pointY = height - strokeWidth
                }
                var pointX = xLines[j].evaluate(t)
                if (pointX < strokeWidth) {
                    pointX = strokeWidth
                }
                if (pointX > width - strokeWidth) {
                    pointX = width - strokeWidth
                }
                if (pointX > next) {
                    pointX = next
                }
                // Keep x increasing: step past the previous x instead of going back
                lastX = if (pointX < lastX) {
                    // The nudge grows with i: at lineStep 20 it is 0.34 for i = 1 and 0.72 for i =
                    // 20, so x never moves backward.
                    lastX + 0.5f + (i - lineStep / 2 + 1) * 0.02f
                } else {
                    pointX
                }
                offsetList.add(Offset(lastX, pointY))
                if (i == lineStep) {
                    break
                }
                i++
            }
        }
    }
    return offsetList
}

fun calculateCurve(pointList: List<Float>): List<Cubic> {
    // Solves for the slope D at each point from 2D0 + D1 = 3(y1 - y0), D(i-1) + 4Di + D(i+1) =
    // 3(y(i+1) - y(i-1)) for the inner points, and D(n-2) + 2D(n-1) = 3(y(n-1) - y(n-2)). That
    // system is tridiagonal, and coeff2 holds the reciprocal pivots of its elimination. At least
    // two values are required, or the indexing at both ends goes out of bounds.
    val length = pointList.size
    val coeff2 = FloatArray(length) //elimination coefficients

    val firstControlPoints = FloatArray(length) //forward-sweep values
    val secondControlPoints = FloatArray(length) //derivatives at each point

    /* Forward sweep of the tridiagonal system, end points handled separately */
    coeff2[0] = 0.5f
    for (i in 1 until length - 1) {
        coeff2[i] = 1 / (4 - coeff2[i - 1])
    }
    coeff2[length - 1] =
        1 / (2 - coeff2[length - 2])

    firstControlPoints[0] = 3 * (pointList[1] - pointList[0]) * coeff2[0]
    for (i in 1 until length - 1) {
        firstControlPoints[i] =
            (3 * (pointList[i + 1] - pointList[i - 1]) - firstControlPoints[i - 1]) * coeff2[i]
    }
    firstControlPoints[length - 1] =
        (3 * (pointList[length - 1] - pointList[length - 2]) - firstControlPoints[length - 2]) * coeff2[length - 1]
    secondControlPoints[length - 1] = firstControlPoints[length - 1]

    /* Back substitution */
    for (i in length - 2 downTo 0) {
        // For [0, 3, 0], coeff2 is 0.5, 0.286 and 0.583, and the sweep gives 4.5, -1.286 and -4.5.
        // Back substitution then yields slopes 4.5, 0 and -4.5.
        secondControlPoints[i] = firstControlPoints[i] - coeff2[i] * secondControlPoints[i + 1]
    }

    val cubicLinkedList = LinkedList<Cubic>()
    //Construct one cubic per segment
    for (i in 0 until length - 1) {
        // Read as a + bt + ct² + dt³, these coefficients pass through pointList[i] at t = 0 and
        // pointList[i + 1] at t = 1. The slopes there are secondControlPoints[i] and
        // secondControlPoints[i + 1], so neighbouring segments meet with matching slope.
        val mCubic = Cubic(
            a = pointList[i],
            b = secondControlPoints[i],
            c = 3 * (pointList[i + 1] - pointList[i]) - 2 * secondControlPoints[i] - secondControlPoints[i + 1],
            d = 2 * (pointList[i] - pointList[i + 1]) + secondControlPoints[i] + secondControlPoints[i + 1]
        )
        cubicLinkedList.add(mCubic)
    }
    return cubicLinkedList
}
