/*
 * Draws centered, end-ellipsized text with a soft shadow, choosing the renderer by API level. On
 * Android 12 and above, two stacked Compose Text elements are used: a transparent-fill copy that
 * carries only the blurred shadow, with the visible fill drawn over it. Below that, a Canvas reads
 * its own width, builds matching StaticLayouts for a blurred shadow paint and a fill paint, and
 * draws the shadow first. It then stores the fill layout's height so the Canvas is resized on the
 * next composition.
 */
package com.galrifen.jbl.core.ui.component

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.ui.R
import timber.log.Timber

private fun getLogger() = Timber.tag("QuantumShadowTextView")

@Composable
fun DrawShadowTextAlignCenter(
    modifier: Modifier = Modifier, text: String, properties: ShadowTextProperties
) {
    val modifierWidth = modifier.fillMaxWidth()

    // Compose text shadows are used only from API level S upward; older versions fall back to the
    // native canvas path.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//android 12
        getLogger().d("sdk_int > = s")
        ShadowTextComposeAlignCenter(modifierWidth, text, properties)
    } else {
        getLogger().d("sdk_int < s")
        ShadowTextNativeCanvasAlignCenter(modifierWidth, text, properties)
    }
}


@Composable
private fun ShadowTextComposeAlignCenter(
    modifier: Modifier = Modifier, text: String, properties: ShadowTextProperties
) {

    val density = LocalDensity.current
    val shadowXdp = 0f
    val shadowYdp = 2f
    // The shadow sits 0 px sideways and 2 dp down, so at density 2.0 the offset becomes (0, 4) px.
    val shadowXPx = with(density) { shadowXdp.dp.toPx() }
    val shadowYPx = with(density) { shadowYdp.dp.toPx() }

    val shadowOffset = Offset(shadowXPx, shadowYPx)
    Box(
        modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart
    ) {
        // The fill alpha is 0, so this copy shows only its shadow: shadow colour at 0.8 alpha,
        // blurred by 15 px.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = properties.maxLines,
            style = properties.textStyle.copy(
                color = properties.textColor.copy(alpha = 0.0f),
                shadow = Shadow(
                    color = properties.shadowColor1.copy(alpha = 0.8f),
                    offset = shadowOffset,
                    blurRadius = 15f
                )
            )
        )
        // This copy is declared after the shadow copy, so it draws on top. It uses the same
        // alignment, overflow and maxLines so its glyphs line up over the shadow.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),

            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = properties.maxLines,

            style = properties.textStyle.copy(color = properties.textColor.copy(alpha = 0.8f))
        )

        getLogger().d("text=" + text + " fontsize=" + properties.textStyle.fontSize)
    }
}


@Composable
private fun ShadowTextNativeCanvasAlignCenter(
    modifier: Modifier = Modifier, text: String, properties: ShadowTextProperties
) {

    val context = LocalContext.current
    val density = LocalDensity.current

    // This holds the size reported by onSizeChanged. Its width becomes the wrap width for both
    // layouts, and it stays zero until the first size report.
    val textSize = remember { mutableStateOf(IntSize.Zero) }

    // On Android 9 and below the blur radius is a fixed pixel value
    val shadowBlur = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) 0.5f else with(density) { 4.dp.toPx() }

    // The height starts at 0 and is written from the fill layout after drawing. Changing it
    // recomposes with a new heightDp, so the Canvas grows to fit the laid-out lines.
    val height = remember { mutableIntStateOf(0) }
    val heightPx = height.intValue

    val heightDp = remember(heightPx) {
        with(density) { heightPx.toDp() }
    }

    // The typeface is loaded once per composition and can be null, in which case the paints keep
    // the default typeface.
    val typeface = remember {
        loadTypeface(context)
    }

    val modifyHeight = modifier
        .fillMaxWidth()
        .height(heightDp)
    Canvas(modifier = modifyHeight.onSizeChanged { textSize.value = it }) {

        val canvas = drawContext.canvas.nativeCanvas

        val shadowPaint = TextPaint()
        val fillPaint = TextPaint()

        val textSizePx: Float = properties.textStyle.fontSize.toPx()

        shadowPaint.apply {
            maskFilter = BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL)
            color = properties.shadowColor1.toArgb()
            setCommonParam(this, textSizePx, typeface)

        }

        fillPaint.apply {
            color = properties.textColor.toArgb()
            setCommonParam(this, textSizePx, typeface)

        }

        // Both layouts share this width, the alignment, maxLines and end ellipsis, so they break
        // lines identically. The shadow differs only by its blur filter and colour.
        val w = textSize.value.width
        val alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER
        val shadowStaticLayout = StaticLayout.Builder.obtain(text, 0, text.length, shadowPaint, w)
            .setAlignment(alignment)
            .setMaxLines(properties.maxLines)
            .setEllipsize(TextUtils.TruncateAt.END)
            .setEllipsizedWidth(w)
            .build()

        val fillStaticLayout = StaticLayout.Builder.obtain(text, 0, text.length, fillPaint, w)
            .setAlignment(alignment)
            .setEllipsize(TextUtils.TruncateAt.END)
            .setEllipsizedWidth(w)
            .setMaxLines(properties.maxLines)
            .build()

        // The shadow is drawn first with no offset, so the blur spreads evenly around the glyphs
        // under the fill.
        shadowStaticLayout.draw(canvas)
        fillStaticLayout.draw(canvas)

        // This write feeds back into heightDp and causes the recomposition described above.
        height.intValue = fillStaticLayout.height
    }
}

/**
 * Must run after the colour is set. Assigning alpha here replaces the colour's own alpha: 255 *
 * 0.8 = 204, for both paints.
 */
private fun setCommonParam(paint: TextPaint, textSizePx: Float, typeface: Typeface?) {
    paint.typeface = typeface
    paint.isFakeBoldText = false
    // The stroke keeps the paint's current width.
    paint.style = Paint.Style.FILL_AND_STROKE
    paint.strokeWidth = paint.strokeWidth
    paint.isAntiAlias = true
    paint.alpha = (255 * 0.8f).toInt()
    paint.textSize = textSizePx
    // Left alignment avoids shifting glyphs, because StaticLayout already does the centering.
    paint.textAlign = Paint.Align.LEFT
}

//load bai_jamjuree_bold font from res/font
private fun loadTypeface(context: Context, resId: Int = R.font.bai_jamjuree_bold): Typeface? {
    // getFont throws if the resource can't be loaded. The failure is logged and turned into null
    // instead of crashing the composition.
    return runCatching {
        context.resources.getFont(resId).also { getLogger().e("android font  =$it") }
    }.onFailure {
        getLogger().e("android font error =$it")
    }.getOrNull()
}
