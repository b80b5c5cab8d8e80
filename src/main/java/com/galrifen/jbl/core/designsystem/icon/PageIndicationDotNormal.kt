/*
 * Builds once, then caches, a 12 by 12 dp circle icon filled black at only 8% opacity, with the
 * same geometry as the focused dot but much fainter. The getter returns the cached vector when it
 * is set; otherwise it builds the clipped group and circle path, stores the result in the private
 * variable and returns it. A preview composable renders it.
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

val QuantumIcons.PageIndicationDotNormal: ImageVector
        get() {
            if (_PageIndicationDotNormal != null) {
                return _PageIndicationDotNormal!!
            }
            _PageIndicationDotNormal = Builder(
                name = "PageIndicationDotNormal", defaultWidth = 12.0.dp, defaultHeight = 12.0.dp,
                viewportWidth = 12.0f, viewportHeight = 12.0f
            ).apply {
                // The clip path covers the full 12 by 12 viewport, so it does not cut into the
                // 6-unit-wide dot.
                group(clipPathData = PathBuilder().apply {
                    moveTo(0.0f, 0.0f)
                    horizontalLineToRelative(12.0f)
                    verticalLineToRelative(12.0f)
                    horizontalLineToRelative(-12.0f)
                    close()
                }.nodes) {
                    path(
                        fill = SolidColor(Color.Black), fillAlpha = 0.08f, stroke = null,
                        strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineMiter = 4.0f
                    ) {
                        // Moves to the center (6,6), then 3 left to (3,6); two radius-3 arcs
                        // spanning 6 units each go to (9,6) and back, forming a 6-unit circle.
                        moveTo(6.0f, 6.0f)
                        moveToRelative(-3.0f, 0.0f)
                        arcToRelative(3.0f, 3.0f, 0.0f, true, true, 6.0f, 0.0f)
                        arcToRelative(3.0f, 3.0f, 0.0f, true, true, -6.0f, 0.0f)
                    }
                }
            }.build()
            return _PageIndicationDotNormal!!
        }

/**
 * Stays null until the getter first runs.
 */
private var _PageIndicationDotNormal: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(
        QuantumIcons.PageIndicationDotNormal,
        contentDescription = null,
    )
}
