/*
 * Builds a 99 by 99 dp check mark once, drawn as a single unfilled black stroke, then caches it
 * for QuantumIcons.OtaDone and the preview.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color.Companion.Black
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Square
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.OtaDone: ImageVector
        get() {
            if (_OtaDone != null) {
                return _OtaDone!!
            }
            // The builder name is "Done" while the property is OtaDone; the name string does not
            // affect drawing.
            _OtaDone = Builder(name = "Done", defaultWidth = 99.0.dp, defaultHeight =
                    99.0.dp, viewportWidth = 99.0f, viewportHeight = 99.0f).apply {
                // The group takes default arguments, so it applies no rotation, scale or
                // translation to the path inside.
                group {

                    // A stroke width of 5 with Square caps extends each open end 2.5 units along
                    // the line. With fill set to null, only the stroke is painted.
                    path(fill = null, fillAlpha = 1.0f, stroke = SolidColor(Black), strokeAlpha = 1.0f,
                            strokeLineWidth = 5.0f, strokeLineCap = Square, strokeLineJoin =
                            Miter, strokeLineMiter = 1.0f, pathFillType = NonZero) {
                        // The short arm runs from (12.5, 55.1) down to a vertex near (35.6, 77.3),
                        // where a small curve rounds the corner. The long arm then rises to (86.5,
                        // 20.8), and the path is left open.
                        moveTo(12.541f, 55.1079f)
                        lineTo(34.5596f, 77.0384f)
                        curveTo(35.2303f, 77.7065f, 36.3253f, 77.6708f, 36.9512f, 76.9606f)
                        lineTo(86.461f, 20.7773f)
                    }
                }
            }
            .build()
            return _OtaDone!!
        }

private var _OtaDone: ImageVector? = null

@Preview(showBackground = true)
@Composable
private fun VectorPreview() {
    androidx.compose.foundation.Image(imageVector = QuantumIcons.OtaDone, contentDescription = null)
}
