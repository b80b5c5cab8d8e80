/*
 * Draws an equalizer curve as a solid line over a coloured glow. The composable converts its box
 * constraints to pixels and builds one Path with createEqualizerPath. That path is remembered, so
 * it is rebuilt only when the size, stroke, padding, range, flag or points change. On API 31 (S)
 * and later, two Compose canvases are stacked: a blurred, half-transparent one with two coloured
 * strokes, and an unblurred line on top. Older versions draw all three strokes on a single native
 * canvas with BlurMaskFilter paints, using the same EqLineProperties colours.
 */
package com.galrifen.jbl.feature.equalizer.component

import android.graphics.BlurMaskFilter
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.os.Build
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.data.repository.device.model.EqualizerPoint
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.equalizer.utils.createEqualizerPath

import timber.log.Timber

/**
 * A getter rather than a stored value, because Timber.tag applies only to the next log call, so
 * each use must set the tag again.
 */
private val logger get() = Timber.tag("EqualizerShadowPathLine")

@Composable
fun DrawEqualizerShadowPathLine(
    modifier: Modifier = Modifier,
    points: List<EqualizerPoint>,
    range: Int,
    ignoreAlgorithm: Boolean,
    horizontalPadding: Float,
    lineStrokeWidth: Float,
) {
    val properties = EqLineProperties(
        pathColor = QuantumTheme.colorScheme.fgWh,
        pathMask1Color = Color(0xFF6100FF),
        pathMask2Color = Color(0xBDFF0099),
    )

    BoxWithConstraints(modifier = modifier) {
        // Pixel sizes are taken from the constraints so the path is built in the same coordinate
        // space the canvases draw in.
        val canvasWidth = with(LocalDensity.current) { maxWidth.toPx() }
        val canvasHeight = with(LocalDensity.current) { maxHeight.toPx() }

        // Every input of createEqualizerPath is a key, so a change to any of them rebuilds the
        // path, and recomposition with equal inputs reuses the cached one.
        val eqPath = remember(
            canvasWidth,
            canvasHeight,
            lineStrokeWidth,
            horizontalPadding,
            range,
            ignoreAlgorithm,
            points,
        ) {
            createEqualizerPath(
                size = Size(canvasWidth, canvasHeight),
                strokeWidth = lineStrokeWidth,
                horizontalPadding = horizontalPadding,
                range = range,
                ignoreAlgorithm = ignoreAlgorithm,
                points = points,
            )
        }

        // Modifier.blur only takes effect from Android 12 (API 31), so older versions need the
        // native BlurMaskFilter route below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The glow width is a fixed 6dp, independent of lineStrokeWidth, so a thin line still
            // gets a visible halo.
            val pureStrokeWidth = with(LocalDensity.current) { 6.dp.toPx() }
            // Unbounded edge treatment lets the blur spread past the canvas bounds instead of
            // being clipped, and alpha(0.5f) halves the whole glow layer after blurring.
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .blur(radiusX = 8.dp, radiusY = 8.dp, edgeTreatment = BlurredEdgeTreatment.Unbounded)
                    .alpha(0.5f),
            ) {
                // blurred glow under the line
                drawPath(
                    path = eqPath,
                    color = properties.pathMask1Color,
                    style = Stroke(width = pureStrokeWidth, cap = StrokeCap.Round),
                    colorFilter = BlendModeColorFilter(properties.pathMask1Color, BlendMode.ColorDodge),
                )
                // The second colour is stroked over the first within the same blurred layer, each
                // tinted through ColorDodge with its own colour.
                drawPath(
                    path = eqPath,
                    color = properties.pathMask2Color,
                    style = Stroke(width = pureStrokeWidth, cap = StrokeCap.Round),
                    colorFilter = BlendModeColorFilter(properties.pathMask2Color, BlendMode.ColorDodge),
                )
            }

            // pure white line without blurring
            Canvas(modifier = Modifier.fillMaxSize()) {
                // This canvas is declared after the glow canvas, so it draws above it and stays
                // sharp.
                drawPath(
                    path = eqPath,
                    color = properties.pathColor,
                    style = Stroke(width = lineStrokeWidth, cap = StrokeCap.Round),
                )
            }
            logger.d("draw eq path with compose api")
        } else {
            Canvas(modifier = Modifier.fillMaxSize()) {
                drawQuantumEqShadowPath(
                    linePath = eqPath,
                    lineStrokeWidth = lineStrokeWidth,
                    properties = properties,
                )
            }
            logger.d("draw eq path with android native api")
        }
    }
}

/**
 * Allocates fresh Paint objects on every draw and paints in a fixed back-to-front order: the wide
 * glow, then the narrow glow, then the line.
 */
private fun DrawScope.drawQuantumEqShadowPath(
    linePath: Path,
    lineStrokeWidth: Float,
    properties: EqLineProperties,
) {
    val canvas = drawContext.canvas.nativeCanvas
    val paint1stBlur = Paint()
    val paint2ndBlur = Paint()
    val line = Paint()
    // A 60 px corner radius, shared by all three paints, rounds the joints between path segments
    // so the glows and the line bend identically.
    val cornerEffect = CornerPathEffect(60f)

    paint1stBlur.apply {
        // BlurMaskFilter takes a pixel radius, and 40.dp.value is the plain number 40, so the
        // radius is 40 px at any density. SOLID keeps the stroke body opaque and blurs only
        // outward.
        maskFilter = BlurMaskFilter(40.dp.value, BlurMaskFilter.Blur.SOLID)
        color = properties.pathMask1Color.toArgb()
        pathEffect = cornerEffect
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = lineStrokeWidth
        // 255 * 0.8 = 204, applied after the colour so it replaces that colour's alpha.
        alpha = (255 * 0.8).toInt()
    }

    paint2ndBlur.apply {
        // Same setup with half the radius, giving a tighter second halo drawn over the first.
        maskFilter = BlurMaskFilter(20.dp.value, BlurMaskFilter.Blur.SOLID)
        color = properties.pathMask2Color.toArgb()
        pathEffect = cornerEffect
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = lineStrokeWidth
        alpha = (255 * 0.8).toInt()
    }

    // No mask filter, so this stroke stays sharp; the round cap matches the Compose branch.
    line.apply {
        strokeCap = Paint.Cap.ROUND
        color = properties.pathColor.toArgb()
        pathEffect = cornerEffect
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = lineStrokeWidth
    }

    canvas.drawPath(linePath.asAndroidPath(), paint1stBlur)
    canvas.drawPath(linePath.asAndroidPath(), paint2ndBlur)
    canvas.drawPath(linePath.asAndroidPath(), line)
}
