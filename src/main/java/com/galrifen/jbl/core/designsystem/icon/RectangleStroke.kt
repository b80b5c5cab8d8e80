/*
 * Builds a 36 by 36 black outline of a rounded square split into pieces, caches it on first read,
 * and returns the same instance afterward. One opaque path holds six closed subpaths: four rounded
 * corners and two short bars on the top edge. Each side is covered from 0 to 14 and from 22 to 36,
 * which leaves an 8-unit gap centered at 18.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color.Companion.Black
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

@Composable
private fun VectorPreview() {
    Image(QuantumIcons.RectangleStroke, null)
}

public val QuantumIcons.RectangleStroke: ImageVector
    get() {
        if (_RectangleStroke != null) {
            return _RectangleStroke!!
        }
        // The default size equals the viewport, so at 36 dp the 2-unit band is 2 dp wide.
        _RectangleStroke = Builder(name = "RectangleStroke", defaultWidth = 36.0.dp, defaultHeight
                = 36.0.dp, viewportWidth = 36.0f, viewportHeight = 36.0f).apply {
            // The stroke width is 0, so the visible outline comes from filling 2-unit-wide band
            // shapes, not from stroking.
            path(fill = SolidColor(Black), fillAlpha = 1.0f, strokeAlpha = 1.0f, strokeLineWidth =
                    0.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f, pathFillType = NonZero) {
                moveTo(2.0f, 26.0f)
                curveTo(2.0f, 30.280f, 5.361f, 33.775f, 9.588f, 33.989f)
                lineTo(10.0f, 34.0f)
                horizontalLineTo(14.0f)
                verticalLineTo(36.0f)
                horizontalLineTo(10.0f)
                // Control points sit 4.477 units from the ends. Since 10 − 4.477 = 5.523, which is
                // about 0.5523 × 10, this is the usual cubic quarter circle of radius 10.
                curveTo(4.477f, 36.0f, 0.0f, 31.523f, 0.0f, 26.0f)
                verticalLineTo(22.0f)
                horizontalLineTo(2.0f)
                verticalLineTo(26.0f)
                close()
                moveTo(34.0f, 26.0f)
                verticalLineTo(22.0f)
                horizontalLineTo(36.0f)
                verticalLineTo(26.0f)
                curveTo(36.0f, 31.523f, 31.523f, 36.0f, 26.0f, 36.0f)
                horizontalLineTo(22.0f)
                verticalLineTo(34.0f)
                horizontalLineTo(26.0f)
                curveTo(30.280f, 34.0f, 33.775f, 30.639f, 33.989f, 26.412f)
                lineTo(34.0f, 26.0f)
                close()
                moveTo(34.0f, 10.0f)
                curveTo(34.0f, 5.720f, 30.639f, 2.225f, 26.412f, 2.011f)
                lineTo(26.0f, 2.0f)
                verticalLineTo(0.0f)
                curveTo(31.523f, 0.0f, 36.0f, 4.477f, 36.0f, 10.0f)
                verticalLineTo(14.0f)
                horizontalLineTo(34.0f)
                verticalLineTo(10.0f)
                close()
                moveTo(2.0f, 14.0f)
                horizontalLineTo(0.0f)
                verticalLineTo(10.0f)
                curveTo(0.0f, 4.477f, 4.477f, 0.0f, 10.0f, 0.0f)
                verticalLineTo(2.0f)
                // Here 10 − 5.582 = 4.418, which is about 0.5523 × 8, so the inner radius is 8 and
                // the band stays 2 units thick.
                curveTo(5.582f, 2.0f, 2.0f, 5.582f, 2.0f, 10.0f)
                verticalLineTo(14.0f)
                close()
                // The top corners stop at x 10 and x 26, so these two bars extend them to 14 and
                // 22, the lengths the bottom corners reach on their own.
                moveTo(14.0f, 0.0f)
                verticalLineTo(2.0f)
                horizontalLineTo(10.0f)
                verticalLineTo(0.0f)
                horizontalLineTo(14.0f)
                close()
                moveTo(26.0f, 0.0f)
                verticalLineTo(2.0f)
                horizontalLineTo(22.0f)
                verticalLineTo(0.0f)
                horizontalLineTo(26.0f)
                close()
            }
        }
        .build()
        return _RectangleStroke!!
    }

/**
 * Null until the getter's first run, and only that getter assigns it.
 */
private var _RectangleStroke: ImageVector? = null
