/*
 * Draws a row of 17 rounded bars that light up outward from the centre bar as an integer mic level
 * rises. MicLevelViewWrap sorts the level into a spread value, animates it with a bounce easing,
 * and passes the animated value to MicLevelView. MicLevelView draws onto the native Android canvas
 * inside a Compose Canvas. On each draw it paints every background bar, then a solid fill plus a
 * blurred glow for each bar within the spread of the centre, and for spreads 9 to 11 it adds
 * coloured pairs at the outer ends. drawShadowPiece places one bar and changes the Paint passed to
 * it, then hands off to drawPiece.
 */
package com.galrifen.jbl.core.ui.component

import android.graphics.BlurMaskFilter
import android.graphics.Canvas as AndroidCanvas
import android.graphics.Paint
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import timber.log.Timber

/**
 * Alpha used by drawShadowPiece when a caller leaves out the alpha argument, which the outer-pair
 * glow calls do.
 */
private const val DEFAULT_ALPHA = 178
/**
 * Number of bars; all per-bar colour lists hold this many entries, and the centre index is (17 -
 * 1) / 2 = 8.
 */
private const val PIECE_COUNT = 17

/**
 * Each call builds a tagged tree for the next log line.
 */
private fun getLogger(): Timber.Tree = Timber.tag("QuantumMicLevelView")

/**
 * Piecewise bounce easing built from bounce(t) = t * t * 8.
 */
private val bounceEasing = Easing { fraction ->
    val t = fraction * 1.1226f
    // Each branch is bounce shifted so it returns exactly 1 at the branch edges and dips in
    // between: fraction 0 gives 0, the second arc bottoms at 0.7, the third at 0.9, the last at
    // 0.95, and fraction 1 gives t = 1.1226, bounce(0.0791) + 0.95 ≈ 1.0, so the animation ends on
    // its target.
    if (t < 0.3535f) bounce(t)
    else if (t < 0.7408f) bounce(t - 0.54719f) + 0.7f
    else if (t < 0.9644f) bounce(t - 0.8526f) + 0.9f
    else bounce(t - 1.0435f) + 0.95f
}

/**
 * Parabola scaled so bounce(0.3535) ≈ 1.0, the value where the first branch hands over.
 */
private fun bounce(t: Float) = t * t * 8.0f

// ── Per-piece colors, symmetric around the center piece ──

private val layout1BgColors: List<Color> = listOf(
    Color(0x4D67658C),
)

/**
 * Solid fill per bar, mirrored so index i and 16 - i share a colour, with the centre at index 8.
 */
private val layout2BgColors: List<Color> = listOf(
    Color(0xFF591FFF), Color(0xFF661FFF), Color(0xFF7E2FFF),
    Color(0xFF8B43FF), Color(0xFF9D50FF), Color(0xFFAE5DFF),
    Color(0xFFBE6BFF), Color(0xFFD898FF), Color(0xFFE7B3FF),
    Color(0xFFD898FF), Color(0xFFBE6BFF), Color(0xFFAE5DFF),
    Color(0xFF9D50FF), Color(0xFF8B43FF), Color(0xFF7E2FFF),
    Color(0xFF661FFF), Color(0xFF591FFF),
)

/**
 * Glow colour per bar, drawn blurred over the matching solid fill and mirrored the same way.
 */
private val layout3ShadowBgColors: List<Color> = listOf(
    Color(0xB2591FFF), Color(0xB2661FFF), Color(0xB27443FF),
    Color(0xB28B43FF), Color(0xB28B43FF), Color(0xB2AE5DFF),
    Color(0xB2C970FF), Color(0xB2D898FF), Color(0xCCD16DFF),
    Color(0xB2D898FF), Color(0xB2C970FF), Color(0xB2AE5DFF),
    Color(0xB28B43FF), Color(0xB28B43FF), Color(0xB27443FF),
    Color(0xB2661FFF), Color(0xB2591FFF),
)

/**
 * Drawing reads only indices 0, 1, 2 and their mirrors 16, 15, 14, for spreads 9, 10 and 11 in
 * that order.
 */
private val overBgColors: List<Color> = listOf(
    Color(0xFFFF299C), Color(0xFFE335FF), Color(0xFFAC43FF),
    Color(0), Color(0), Color(0),
    Color(0), Color(0), Color(0),
    Color(0), Color(0), Color(0),
    Color(0), Color(0),
    Color(0xFFAC43FF), Color(0xFFE335FF),
    Color(0xFFFF299C),
)

/**
 * Blurred glow for the same outer pairs as overBgColors, read at the same indices.
 */
private val overShadowColors: List<Color> = listOf(
    Color(0xB2FF29DD), Color(0xB2E335FF), Color(0xB2AC43FF),
    Color(0), Color(0), Color(0),
    Color(0), Color(0), Color(0),
    Color(0), Color(0), Color(0),
    Color(0), Color(0),
    Color(0xB2AC43FF), Color(0xB2E335FF),
    Color(0xB2FF29DD),
)

/**
 * Bucketing happens on every recomposition, so a new micLevel only changes the target when it
 * crosses a bucket edge, for example 45 and 50 both give 4.
 */
@Composable
fun MicLevelViewWrap(
    modifier: Modifier = Modifier,
    micLevel: Int,
) {
    // Spread of the lit bars on each side of the centre: -1 lights no bar row, 0 lights only the
    // centre, and 8 reaches both ends.
    var lrLimit = 0
    // The buckets are tens up to 80 and narrower above it: 85 gives 8, 90 gives 9, 95 gives 10.
    // Any value outside the listed ranges, including those above 96 or below -1, falls to else and
    // gives 11.
    when (micLevel) {
        in -1..0 -> lrLimit = -1
        in 1..10 -> lrLimit = 0
        in 11..20 -> lrLimit = 1
        in 21..30 -> lrLimit = 2
        in 31..40 -> lrLimit = 3
        in 41..50 -> lrLimit = 4
        in 51..60 -> lrLimit = 5
        in 61..70 -> lrLimit = 6
        in 71..80 -> lrLimit = 7
        in 81..87 -> lrLimit = 8
        in 88..92 -> lrLimit = 9
        in 93..96 -> lrLimit = 10
        else -> lrLimit = 11
    }

    // The animated Int steps through the in-between spreads in 150 ms, so a jump from 2 to 6 draws
    // 3, 4 and 5 on the way, shaped by bounceEasing.
    val lrLimitValue by animateIntAsState(
        targetValue = lrLimit,
        animationSpec = tween(durationMillis = 150, delayMillis = 0, easing = bounceEasing),
        label = "lrLimitValue",
    )

    MicLevelView(
        modifier = modifier,
        lrLimit = lrLimitValue,
    )
}

/**
 * lrLimit is the animated spread; values of 8 or more already light all 17 bars, and only 9 to 11
 * change the outer colours further.
 */
@Composable
fun MicLevelView(
    modifier: Modifier = Modifier,
    lrLimit: Int = 0,
) {
    // SideEffect runs after each recomposition that commits, so this logs every spread value the
    // animation passes through.
    SideEffect { getLogger().d("MicLevelView lrLimit=$lrLimit") }

    // Padding is zero, so the bars span the full width; it stays in every x and width calculation
    // so changing it insets both ends.
    val bgPaddingPx = with(LocalDensity.current) { 0.dp.toPx() }
    val itemSpacePx = with(LocalDensity.current) { 3.dp.toPx() }
    val pieceHeightPx = with(LocalDensity.current) { 12.dp.toPx() }
    val rxRy = with(LocalDensity.current) { 1.dp.toPx() }
    // The same 12 dp value is the blur radius and, at the call sites, the bar height given to
    // drawShadowPiece.
    val shadowRadiusPx = with(LocalDensity.current) { 12.dp.toPx() }

    // Remembered so the paint is created once per composition; only the background bars use it,
    // and nothing reassigns its colour.
    val bgPaint = remember {
        Paint().apply { color = layout1BgColors[0].toArgb() }
    }
    // Shared by the solid-fill calls, which reset it first, so a blur filter left from an earlier
    // call does not carry over.
    val piecePaint = remember { Paint() }
    // Keeps its blur filter between calls, since only glow calls with the filter turned on use it
    // in the lit branch.
    val shadowPaint = remember { Paint() }
    val bgAlpha = remember { 127 }
    val shadowAlpha = remember { 178 }

    // All bars are drawn through nativeCanvas with android.graphics.Paint so BlurMaskFilter can be
    // used for the glow.
    Canvas(modifier = modifier.background(Color.Transparent)) {
        val canvas = drawContext.canvas.nativeCanvas

        val w = size.width - 2 * bgPaddingPx
        // Splits the width into 17 bars and 16 gaps: 300 px wide with 3 px gaps gives (300 - 48) /
        // 17 ≈ 14.8 px per bar.
        val pieceW = (w - (PIECE_COUNT - 1) * itemSpacePx) / PIECE_COUNT
        // Centres the bar row vertically in the canvas.
        val pieceY = (size.height - pieceHeightPx) / 2f

        // Index of the centre bar, 8, which the spread distance is measured from.
        val itemValue = (PIECE_COUNT - 1) / 2

        // Idle state: all bars are drawn in the background colour, plus a fill and a glow on the
        // centre bar only.
        if (lrLimit <= -1) {
            for (i in 0 until PIECE_COUNT) {
                drawPiece(
                    canvas = canvas,
                    x = bgPaddingPx + i * (pieceW + itemSpacePx), y = pieceY,
                    w = pieceW, h = pieceHeightPx,
                    rx = rxRy, ry = rxRy,
                    paint = bgPaint,
                )
            }
            // Solid centre fill; drawShadowEnabled = false resets piecePaint before the colour is
            // set.
            drawShadowPiece(
                canvas = canvas, idx = 8,
                startX = bgPaddingPx, startY = pieceY,
                rx = rxRy, pieceHeightPx = shadowRadiusPx,
                shadowRadiusPx = shadowRadiusPx,
                pieceWidth = pieceW, itemSpacePx = itemSpacePx,
                paint = piecePaint, color = layout2BgColors[8],
                alpha = bgAlpha,
                drawShadowEnabled = false,
            )
            // Glow for the centre bar; this call leaves the blur filter on piecePaint, and the
            // next fill call clears it.
            drawShadowPiece(
                canvas = canvas, idx = 8,
                startX = bgPaddingPx, startY = pieceY,
                rx = rxRy, pieceHeightPx = shadowRadiusPx,
                shadowRadiusPx = shadowRadiusPx,
                pieceWidth = pieceW, itemSpacePx = itemSpacePx,
                paint = piecePaint, color = layout3ShadowBgColors[8],
                alpha = bgAlpha,
            )
        } else {
            // Each bar's background is drawn just before its own fill and glow, so a later bar's
            // background paints over any glow that spills onto it from the bar before.
            for (i in 0 until PIECE_COUNT) {
                drawPiece(
                    canvas = canvas,
                    x = bgPaddingPx + i * (pieceW + itemSpacePx), y = pieceY,
                    w = pieceW, h = pieceHeightPx,
                    rx = rxRy, ry = rxRy,
                    paint = bgPaint,
                )

                // Lights bar i when its distance from the centre fits the spread: a spread of 2
                // lights indices 6 to 10.
                if (kotlin.math.abs(itemValue - i) <= lrLimit) {
                    // Fill first, then glow on top, both at the shared colour index i.
                    drawShadowPiece(
                        canvas = canvas, idx = i,
                        startX = bgPaddingPx, startY = pieceY,
                        rx = rxRy, pieceHeightPx = shadowRadiusPx,
                        shadowRadiusPx = shadowRadiusPx,
                        pieceWidth = pieceW, itemSpacePx = itemSpacePx,
                        paint = piecePaint, color = layout2BgColors[i],
                        alpha = bgAlpha,
                        drawShadowEnabled = false,
                    )
                    // Glow uses shadowPaint with shadowAlpha rather than the fill paint.
                    drawShadowPiece(
                        canvas = canvas, idx = i,
                        startX = bgPaddingPx, startY = pieceY,
                        rx = rxRy, pieceHeightPx = shadowRadiusPx,
                        shadowRadiusPx = shadowRadiusPx,
                        pieceWidth = pieceW, itemSpacePx = itemSpacePx,
                        paint = shadowPaint, color = layout3ShadowBgColors[i],
                        alpha = shadowAlpha,
                    )
                }
            }

            // A new Paint is built on each draw; the fill and glow calls below take turns
            // resetting it and adding the blur filter.
            val otherPaint = Paint()
            // These checks add up, so spread 11 colours all three outer pairs over the bars
            // already lit by the loop.
            if (lrLimit >= 9) {
                // Indices 0 and 16 are the two ends of the row.
                listOf(0, 16).forEach { idx ->
                    drawShadowPiece(
                        canvas = canvas, idx = idx,
                        startX = bgPaddingPx, startY = pieceY,
                        rx = rxRy, pieceHeightPx = shadowRadiusPx,
                        shadowRadiusPx = shadowRadiusPx,
                        pieceWidth = pieceW, itemSpacePx = itemSpacePx,
                        paint = otherPaint, color = overBgColors[idx],
                        alpha = 255,
                        drawShadowEnabled = false,
                    )
                    // Without an alpha argument the glow uses DEFAULT_ALPHA, while the fill above
                    // is fully opaque.
                    drawShadowPiece(
                        canvas = canvas, idx = idx,
                        startX = bgPaddingPx, startY = pieceY,
                        rx = rxRy, pieceHeightPx = shadowRadiusPx,
                        shadowRadiusPx = shadowRadiusPx,
                        pieceWidth = pieceW, itemSpacePx = itemSpacePx,
                        paint = otherPaint, color = overShadowColors[idx],
                    )
                }
            }
            if (lrLimit >= 10) {
                // Second pair in from each end.
                listOf(1, 15).forEach { idx ->
                    drawShadowPiece(
                        canvas = canvas, idx = idx,
                        startX = bgPaddingPx, startY = pieceY,
                        rx = rxRy, pieceHeightPx = shadowRadiusPx,
                        shadowRadiusPx = shadowRadiusPx,
                        pieceWidth = pieceW, itemSpacePx = itemSpacePx,
                        paint = otherPaint, color = overBgColors[idx],
                        alpha = 255,
                        drawShadowEnabled = false,
                    )
                    drawShadowPiece(
                        canvas = canvas, idx = idx,
                        startX = bgPaddingPx, startY = pieceY,
                        rx = rxRy, pieceHeightPx = shadowRadiusPx,
                        shadowRadiusPx = shadowRadiusPx,
                        pieceWidth = pieceW, itemSpacePx = itemSpacePx,
                        paint = otherPaint, color = overShadowColors[idx],
                    )
                }
            }
            if (lrLimit >= 11) {
                // Third pair in from each end.
                listOf(2, 14).forEach { idx ->
                    drawShadowPiece(
                        canvas = canvas, idx = idx,
                        startX = bgPaddingPx, startY = pieceY,
                        rx = rxRy, pieceHeightPx = shadowRadiusPx,
                        shadowRadiusPx = shadowRadiusPx,
                        pieceWidth = pieceW, itemSpacePx = itemSpacePx,
                        paint = otherPaint, color = overBgColors[idx],
                        alpha = 255,
                        drawShadowEnabled = false,
                    )
                    drawShadowPiece(
                        canvas = canvas, idx = idx,
                        startX = bgPaddingPx, startY = pieceY,
                        rx = rxRy, pieceHeightPx = shadowRadiusPx,
                        shadowRadiusPx = shadowRadiusPx,
                        pieceWidth = pieceW, itemSpacePx = itemSpacePx,
                        paint = otherPaint, color = overShadowColors[idx],
                    )
                }
            }
        }
    }
}

/**
 * Works out x from idx rather than taking a position, so the index must stay between 0 and 16 to
 * land inside the row.
 */
private fun drawShadowPiece(
    canvas: AndroidCanvas,
    idx: Int,
    startX: Float,
    startY: Float,
    rx: Float,
    pieceHeightPx: Float,
    shadowRadiusPx: Float,
    pieceWidth: Float,
    itemSpacePx: Float,
    paint: Paint,
    color: Color,
    alpha: Int = DEFAULT_ALPHA,
    drawShadowEnabled: Boolean = true,
) {
    // With the glow on, a new blur filter is set each call; with it off, reset clears the colour,
    // filter and flags, so the lines below must set the colour and anti-alias again.
    if (drawShadowEnabled) {
        paint.maskFilter = BlurMaskFilter(
            shadowRadiusPx, BlurMaskFilter.Blur.NORMAL,
        )
    } else {
        paint.reset()
    }
    // Alpha is set after the colour, so it replaces the colour's own alpha channel.
    paint.color = color.toArgb()
    paint.isAntiAlias = true
    paint.alpha = alpha
    // Same spacing as the background loop, so the fill and glow line up with bar idx.
    val x = startX + idx * (itemSpacePx + pieceWidth)
    drawPiece(
        canvas = canvas, x = x, y = startY,
        w = pieceWidth, h = pieceHeightPx,
        rx = rx, ry = rx, paint = paint,
    )
}

private fun drawPiece(
    canvas: AndroidCanvas,
    x: Float, y: Float, w: Float, h: Float,
    rx: Float, ry: Float, paint: Paint,
) {
    // rx and ry round the corners, 1 dp at the call sites.
    canvas.drawRoundRect(x, y, x + w, y + h, rx, ry, paint)
}

/**
 * Shows the meter at spread 5, lighting bars 3 to 13.
 */
@Composable
private fun MicLevelViewPreview() {
    QuantumTheme {
        MicLevelView(lrLimit = 5)
    }
}
