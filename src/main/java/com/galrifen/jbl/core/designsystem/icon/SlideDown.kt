/*
 * Supplies a downward slide glyph as a cached ImageVector on QuantumIcons: a dot above a shaft
 * that ends in a down-pointing chevron. It is built once into the file-private _slideDown on first
 * read and reused afterwards.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.SlideDown: ImageVector
    get() {
        if (_slideDown != null) {
            return _slideDown!!
        }
        _slideDown = Builder(name = "SlideDown", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // The group has no transform, so it only bundles the three paths, which draw in order
            // with later ones over earlier ones.
            group {
                // This unfilled chevron, stroked 2 units wide, runs from the left down to a tip
                // near 12,20.46 and back up to the right. The tiny curve rounds the tip between x
                // 11.86 and 12.14.
                path(fill = null, stroke = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 2.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 1.0f, pathFillType = NonZero) {
                    moveTo(4.3999f, 13.0f)
                    lineTo(11.8585f, 20.4586f)
                    curveTo(11.9366f, 20.5367f, 12.0632f, 20.5367f, 12.1413f, 20.4586f)
                    lineTo(19.5999f, 13.0f)
                }
                path(fill = null, stroke = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 2.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 1.0f, pathFillType = NonZero) {
                    // The shaft runs from the chevron tip up to y 6.8, leaving a 2-unit gap below
                    // the dot, whose bottom is at 4.8.
                    moveTo(12.0f, 20.6f)
                    lineTo(12.0f, 6.80005f)
                }
                path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    // A filled dot of radius 1 centered at 12,3.8, traced as a quarter, a quarter
                    // and a half arc from its right edge back to the start.
                    moveTo(13.0f, 3.80005f)
                    arcTo(1.0f, 1.0f, 0.0f, false, true, 12.0f, 4.80005f)
                    arcTo(1.0f, 1.0f, 0.0f, false, true, 11.0f, 3.80005f)
                    arcTo(1.0f, 1.0f, 0.0f, false, true, 13.0f, 3.80005f)
                    close()
                }
            }
        }
        .build()
        return _slideDown!!
    }

private var _slideDown: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.SlideDown, null)
}
