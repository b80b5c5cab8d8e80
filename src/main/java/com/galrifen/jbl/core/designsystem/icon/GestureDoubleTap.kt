/*
 * Builds a 24 by 24 vector image of two filled black discs of radius 3.5, side by side on the line
 * y 12, on the first read and caches it for QuantumIcons.GestureDoubleTap. A private preview
 * composable shows it in the IDE.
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
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

val QuantumIcons.GestureDoubleTap: ImageVector
    get() {
        if (_GestureDoubleTap != null) return _GestureDoubleTap!!
        _GestureDoubleTap = ImageVector.Builder(
            name = "GestureDoubleTap",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // Each disc is drawn from its centre: the path steps left by the radius to (4,
                // 12), then draws two half-circle arcs of 7 units, one each way. A single arc that
                // ends at its own start point would draw nothing, so the full circle needs two.
                moveTo(7.5f, 12.0f)
                moveToRelative(-3.5f, 0.0f)
                arcToRelative(3.5f, 3.5f, 0.0f, true, true, 7.0f, 0.0f)
                arcToRelative(3.5f, 3.5f, 0.0f, true, true, -7.0f, 0.0f)
            }
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType
            ) {
                // The second disc is centred at (16.5, 12) and spans x 13 to 20, leaving a 2-unit
                // gap after the first disc's right edge at 11. Being a separate path, it is filled
                // on its own.
                moveTo(16.5f, 12.0f)
                moveToRelative(-3.5f, 0.0f)
                arcToRelative(3.5f, 3.5f, 0.0f, true, true, 7.0f, 0.0f)
                arcToRelative(3.5f, 3.5f, 0.0f, true, true, -7.0f, 0.0f)
            }
        }.build()
        return _GestureDoubleTap!!
    }

@Preview
@Composable
private fun VectorPreview() {
    Image(
        imageVector = QuantumIcons.GestureDoubleTap,
        contentDescription = null,
    )
}

/**
 * Private cache behind the getter; it stays null until the first read builds the image.
 */
private var _GestureDoubleTap: ImageVector? = null
