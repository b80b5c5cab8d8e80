/*
 * Defines a 24 by 24 dp black X icon as an extension property on QuantumIcons, plus a preview
 * composable that draws it. The getter builds the vector only on first read, stores it in the
 * file-private cache below and returns that stored vector on every later read. The shape is a
 * single closed polygon filled with the even-odd rule.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.Cancel, null)
}

public val QuantumIcons.Cancel: ImageVector
    get() {
        // Once the cache is filled, the builder is skipped and the stored vector is returned.
        if (_Cancel != null) {
            return _Cancel!!
        }
        _Cancel = Builder(name = "Cancel", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            group {
                path(fill = SolidColor(Color(0xFF000000)), strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = EvenOdd) {
                    // The outline traces both diagonal bars in one pass, and they cross at the
                    // viewport centre (12, 12). The inner corners at 10.5858 and 13.4142 lie about
                    // 1.414 from the centre along each axis, which sets the bar thickness. The
                    // short steps near each corner form square-cut bar ends.
                    moveTo(20.3549f, 5.05906f)
                    lineTo(21.062f, 4.35196f)
                    lineTo(19.6478f, 2.93774f)
                    lineTo(18.9407f, 3.64485f)
                    lineTo(11.9998f, 10.5858f)
                    lineTo(5.05886f, 3.64485f)
                    lineTo(4.35176f, 2.93774f)
                    lineTo(2.93754f, 4.35196f)
                    lineTo(3.64465f, 5.05906f)
                    lineTo(10.5856f, 12.0f)
                    lineTo(3.64461f, 18.9409f)
                    lineTo(2.9375f, 19.648f)
                    lineTo(4.35171f, 21.0622f)
                    lineTo(5.05882f, 20.3551f)
                    lineTo(11.9998f, 13.4142f)
                    lineTo(18.9407f, 20.3551f)
                    lineTo(19.6478f, 21.0622f)
                    lineTo(21.062f, 19.648f)
                    lineTo(20.3549f, 18.9409f)
                    lineTo(13.414f, 12.0f)
                    lineTo(20.3549f, 5.05906f)
                    close()
                }
            }
        }
        .build()
        return _Cancel!!
    }

/**
 * Cache for the built vector: null until the property is first read, then holding the vector
 * returned from then on.
 */
private var _Cancel: ImageVector? = null
