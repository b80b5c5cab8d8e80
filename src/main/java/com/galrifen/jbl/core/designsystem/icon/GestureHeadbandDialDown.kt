/*
 * Builds a 20 by 20 outline image of two stacked downward-pointing chevrons on the first read and
 * caches it for QuantumIcons.GestureHeadbandDialDown. Unlike the filled icons, it draws only
 * 1-unit white strokes. The upper chevron is drawn at half opacity, and a private preview shows
 * the result.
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

val QuantumIcons.GestureHeadbandDialDown: ImageVector
    get() {
        if (_GestureHeadbandDialDown != null) return _GestureHeadbandDialDown!!
        _GestureHeadbandDialDown = ImageVector.Builder(
            name = "GestureHeadbandDialDown",
            defaultWidth = 20.dp,
            defaultHeight = 20.dp,
            viewportWidth = 20f,
            viewportHeight = 20f
        ).apply {
            // Fill is null, so only the stroke draws; the square cap extends each open end by half
            // the 1-unit width.
            path(
                fill = null,
                stroke = SolidColor(Color(0xFFFFFFFF)),
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Square,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The lower, fully opaque chevron runs from the right arm end to its apex at (10,
                // 15) and back out to the left, with its arms spanning x 5.057 to 14.943.
                moveTo(14.943f, 10.118f)
                lineTo(10.0f, 15.0f)
                lineTo(5.057f, 10.118f)
            }
            path(
                fill = null,
                fillAlpha = 0.5f,
                stroke = SolidColor(Color(0xFFFFFFFF)),
                strokeAlpha = 0.5f,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Square,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The same shape moved up by 4.235 units (10.118 - 5.883), with its apex at (10,
                // 10.765); strokeAlpha 0.5 halves its opacity.
                moveTo(14.943f, 5.883f)
                lineTo(10.0f, 10.765f)
                lineTo(5.057f, 5.883f)
            }
        }.build()
        return _GestureHeadbandDialDown!!
    }

@Preview
@Composable
private fun VectorPreview() {
    Image(
        imageVector = QuantumIcons.GestureHeadbandDialDown,
        contentDescription = null,
    )
}

/**
 * Private cache behind the getter; it stays null until the first read.
 */
private var _GestureHeadbandDialDown: ImageVector? = null
