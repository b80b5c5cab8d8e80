/*
 * Lazily builds a 24×24 icon holding one filled circle of radius 4 at the viewport centre. It
 * caches the result in a file-private variable and returns that cached instance on later reads.
 * The preview shows it in the IDE.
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

public val QuantumIcons.GestureTap: ImageVector
    get() {
        if (_GestureTap != null) {
            return _GestureTap!!
        }
        _GestureTap = ImageVector.Builder(name = "GestureTap", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // Starts at the centre (12, 12), then steps 4 units left to (8, 12) so the arcs
                // begin on the circle's edge.
                moveTo(12.0f, 12.0f)
                moveToRelative(-4.0f, 0.0f)
                // Two half-circle arcs of radius 4, moving +8 and then −8 along x, end back at (8,
                // 12) and together trace the full circle.
                arcToRelative(4.0f, 4.0f, 0.0f, true, true, 8.0f, 0.0f)
                arcToRelative(4.0f, 4.0f, 0.0f, true, true, -8.0f, 0.0f)
            }
        }
        .build()
        return _GestureTap!!
    }

/**
 * Null until the getter's first call stores the built vector here.
 */
private var _GestureTap: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(imageVector = QuantumIcons.GestureTap, contentDescription = null)
}
