/*
 * Builds a 24 by 25 dp vector of three equal filled black circles in a horizontal row. The first
 * read of QuantumIcons.GestureTripleTap builds it and stores it in a file-private nullable
 * variable, and later reads return that stored instance. The private composable only draws the
 * property through Image.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

@Composable
private fun VectorPreview() {
    Image(QuantumIcons.GestureTripleTap, null)
}

/**
 * Returns the cached vector when present; otherwise it builds the vector and assigns it first, so
 * the final !! reads the value just stored.
 */
public val QuantumIcons.GestureTripleTap: ImageVector
    get() {
        if (_GestureTripleTap != null) {
            return _GestureTripleTap!!
        }
        _GestureTripleTap = Builder(
            name = "GestureTripleTap",
            defaultWidth = 24.0.dp,
            defaultHeight = 25.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 25.0f,
        ).apply {
            // Each of the three paths draws one circle of radius 2.727. It starts at the centre
            // and steps left by the radius to the edge. Two arcs of 5.455, the diameter, then go
            // right and back, and with both flags true each arc covers one half of the circle.
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(4.945f, 12.367f)
                moveToRelative(-2.727f, 0.0f)
                arcToRelative(2.727f, 2.727f, 0.0f, true, true, 5.455f, 0.0f)
                arcToRelative(2.727f, 2.727f, 0.0f, true, true, -5.455f, 0.0f)
            }
            // Centres sit 7.055 apart at x 4.945, 12.0 and 19.055, all at y 12.367. The row spans
            // 4.945 - 2.727 = 2.218 to 19.055 + 2.727 = 21.782, which leaves 2.218 of margin on
            // each side of the 24-wide viewport.
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(12.0f, 12.367f)
                moveToRelative(-2.727f, 0.0f)
                arcToRelative(2.727f, 2.727f, 0.0f, true, true, 5.455f, 0.0f)
                arcToRelative(2.727f, 2.727f, 0.0f, true, true, -5.455f, 0.0f)
            }
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                moveTo(19.055f, 12.367f)
                moveToRelative(-2.727f, 0.0f)
                arcToRelative(2.727f, 2.727f, 0.0f, true, true, 5.455f, 0.0f)
                arcToRelative(2.727f, 2.727f, 0.0f, true, true, -5.455f, 0.0f)
            }
        }.build()
        return _GestureTripleTap!!
    }

/**
 * Cache for the built vector, null only until the getter first runs.
 */
@Suppress("ObjectPropertyName")
private var _GestureTripleTap: ImageVector? = null
