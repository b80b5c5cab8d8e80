/*
 * Lazily builds a 12 by 12 dp filled black circle at 70% opacity and keeps it in a private
 * file-level variable, so every read after the first returns the same ImageVector instance. The
 * getter checks that cache; otherwise it runs ImageVector.Builder with one clipped group holding
 * one path, stores the result and returns it. The preview composable only draws the icon.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

val QuantumIcons.PageIndicationDotFocus: ImageVector
        get() {
            // A non-null cache means the vector was built on an earlier read, so building is
            // skipped.
            if (_PageIndicationDotFocus != null) {
                return _PageIndicationDotFocus!!
            }
            _PageIndicationDotFocus = Builder(
                name = "PageIndicationDotFocus", defaultWidth = 12.0.dp, defaultHeight =
                        12.0.dp, viewportWidth = 12.0f, viewportHeight = 12.0f
            ).apply {
                // The clip rectangle runs from (0,0) to (12,12), the whole viewport, so it trims
                // nothing from the circle.
                group(clipPathData = PathBuilder().apply {
                    moveTo(0.0f, 0.0f)
                    horizontalLineToRelative(12.0f)
                    verticalLineToRelative(12.0f)
                    horizontalLineToRelative(-12.0f)
                    close()
                }.nodes) {
                    path(
                        fill = SolidColor(Color.Black), fillAlpha = 0.7f, stroke = null,
                        strokeAlpha = 0.7f, strokeLineWidth = 0.0f, strokeLineMiter = 4.0f
                    ) {
                        // Traces a circle of radius 3 around (6,6): start at the center, shift to
                        // (3,6), arc to (9,6), then arc back; the two half-circle arcs close the
                        // shape.
                        moveTo(6.0f, 6.0f)
                        moveToRelative(-3.0f, 0.0f)
                        arcToRelative(3.0f, 3.0f, 0.0f, true, true, 6.0f, 0.0f)
                        arcToRelative(3.0f, 3.0f, 0.0f, true, true, -6.0f, 0.0f)
                    }
                }
            }.build()
            return _PageIndicationDotFocus!!
        }

private var _PageIndicationDotFocus: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(
        QuantumIcons.PageIndicationDotFocus,
        contentDescription = null,
    )
}
