/*
 * Builds a 20 by 20 image of two white stroked chevrons pointing up on the first read and caches
 * it for QuantumIcons.GestureHeadbandDialUp. It is the vertical mirror of the dial-down image,
 * with the lower chevron at half opacity, and a private preview shows it.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

val QuantumIcons.GestureHeadbandDialUp: ImageVector
    get() {
        if (_GestureHeadbandDialUp != null) return _GestureHeadbandDialUp!!
        _GestureHeadbandDialUp = ImageVector.Builder(
            name = "GestureHeadbandDialUp",
            defaultWidth = 20.dp,
            defaultHeight = 20.dp,
            viewportWidth = 20f,
            viewportHeight = 20f
        ).apply {
            // Color.White is the same opaque white as the 0xFFFFFFFF used in the dial-down image;
            // fill is null, so only the strokes show.
            path(
                fill = null,
                stroke = SolidColor(Color.White),
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Square,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The opaque chevron has its apex at the top, (10, 5), and its arms reach down to
                // y 9.883 at x 5.057 and 14.943.
                moveTo(5.057f, 9.883f)
                lineTo(10.0f, 5.0f)
                lineTo(14.943f, 9.883f)
            }
            path(
                fill = null,
                fillAlpha = 0.5f,
                stroke = SolidColor(Color.White),
                strokeAlpha = 0.5f,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Square,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The faded chevron sits about 4.23 units lower (14.117 - 9.883) with its apex at
                // (10, 9.235), so the opaque one is the upper of the pair.
                moveTo(5.057f, 14.117f)
                lineTo(10.0f, 9.235f)
                lineTo(14.943f, 14.117f)
            }
        }.build()
        return _GestureHeadbandDialUp!!
    }

@Preview
@Composable
private fun VectorPreview() {
    Image(
        imageVector = QuantumIcons.GestureHeadbandDialUp,
        contentDescription = null,
    )
}

/**
 * Private cache behind the getter; it stays null until the first read.
 */
private var _GestureHeadbandDialUp: ImageVector? = null
