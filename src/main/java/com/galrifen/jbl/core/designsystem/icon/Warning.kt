/*
 * Defines a 16 by 16 dp icon as an extension property on QuantumIcons, building its ImageVector on
 * the first read and caching it in a file-private nullable field that only the getter writes. The
 * image is a stroked circle outline plus two filled rectangles, all in opaque black. A private
 * composable shows it in an Image.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.EvenOdd
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Draws the icon at its default 16 dp size; the null contentDescription leaves it unlabeled for
 * accessibility services.
 */
@Composable
private fun VectorPreview() {
    Image(imageVector = QuantumIcons.Warning, contentDescription = null)
}

public val QuantumIcons.Warning: ImageVector
    get() {
        // After the first build, later reads return the cached vector, so every caller shares one
        // instance instead of rebuilding the paths.
        if (_Warning != null) {
            return _Warning!!
        }
        _Warning = Builder(name = "Warning", defaultWidth = 16.0.dp, defaultHeight = 16.0.dp,
                viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            group {
                // A circle of radius 7.25 centered at (8, 8): each quarter is one cubic curve
                // whose control points sit 4.0041 from its end points, about 0.5523 times the
                // radius. The 1.5 stroke reaches 0.75 past the path, so its outer edge lands
                // exactly on the 0 and 16 viewport bounds.
                path(stroke = SolidColor(Color(0xFF000000)), strokeLineWidth = 1.5f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f) {
                    moveTo(8.0f, 0.75f)
                    curveTo(12.0041f, 0.75f, 15.25f, 3.9959f, 15.25f, 8.0f)
                    curveTo(15.25f, 12.0041f, 12.0041f, 15.25f, 8.0f, 15.25f)
                    curveTo(3.9959f, 15.25f, 0.75f, 12.0041f, 0.75f, 8.0f)
                    curveTo(0.75f, 3.9959f, 3.9959f, 0.75f, 8.0f, 0.75f)
                    close()
                }
                // Two disjoint rectangles about 1.78 wide and centered on x 8: a short one from y
                // 10.67 to 12.45 below a tall one from y 3.56 to 9.78. Since they do not overlap,
                // EvenOdd fills both.
                path(fill = SolidColor(Color(0xFF000000)), strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = EvenOdd) {
                    moveTo(8.88921f, 12.4453f)
                    verticalLineTo(10.6675f)
                    horizontalLineTo(7.11144f)
                    verticalLineTo(12.4453f)
                    horizontalLineTo(8.88921f)
                    close()
                    moveTo(8.8894f, 9.77875f)
                    verticalLineTo(3.55653f)
                    horizontalLineTo(7.11163f)
                    verticalLineTo(9.77875f)
                    horizontalLineTo(8.8894f)
                    close()
                }
            }
        }
        .build()
        return _Warning!!
    }

private var _Warning: ImageVector? = null
