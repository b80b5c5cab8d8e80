/*
 * Supplies an upward slide glyph as a cached ImageVector on QuantumIcons, the vertical mirror of
 * SlideDown: an up-pointing chevron atop a shaft, with a dot below. It is built once into the
 * file-private _slideUp and reused afterwards.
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

public val QuantumIcons.SlideUp: ImageVector
    get() {
        if (_slideUp != null) {
            return _slideUp!!
        }
        _slideUp = Builder(name = "SlideUp", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            group {
                // This unfilled chevron, stroked 2 units wide, has its tip near 12,3.54 at the
                // top. The small curve rounds the tip between x 11.86 and 12.14.
                path(fill = null, stroke = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 2.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 1.0f, pathFillType = NonZero) {
                    moveTo(19.6001f, 11.0f)
                    lineTo(12.1415f, 3.54142f)
                    curveTo(12.0634f, 3.4633f, 11.9368f, 3.4633f, 11.8587f, 3.5414f)
                    lineTo(4.4001f, 11.0f)
                }
                path(fill = null, stroke = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 2.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 1.0f, pathFillType = NonZero) {
                    // The shaft runs from y 3.4 at the tip down to 17.2, stopping 2 units above
                    // the dot's top edge at 19.2.
                    moveTo(12.0f, 3.39995f)
                    lineTo(12.0f, 17.2f)
                }
                path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    // A filled dot of radius 1 centered at 12,20.2: two quarter arcs pass through
                    // the bottom and the left, then a half arc over the top closes it.
                    moveTo(13.0f, 20.2f)
                    arcTo(1.0f, 1.0f, 0.0f, false, true, 12.0f, 21.2f)
                    arcTo(1.0f, 1.0f, 0.0f, false, true, 11.0f, 20.2f)
                    arcTo(1.0f, 1.0f, 0.0f, false, true, 13.0f, 20.2f)
                    close()
                }
            }
        }
        .build()
        return _slideUp!!
    }

/**
 * Null until the first read of SlideUp; after that it holds the one built vector.
 */
private var _slideUp: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.SlideUp, null)
}
