/*
 * Defines a lazily cached 16 by 16 CaseBattery icon on QuantumIcons: the getter builds the vector
 * on first read, keeps it in _CaseBattery and returns that instance afterwards, and the preview
 * renders it for the IDE.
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
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.CaseBattery: ImageVector
    get() {
        if (_CaseBattery != null) {
            return _CaseBattery!!
        }
        _CaseBattery = Builder(name = "CaseBattery", defaultWidth = 16.0.dp, defaultHeight =
                16.0.dp, viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                    pathFillType = EvenOdd) {
                // Top band spanning x 2 to 14 and y 2.0 to 5.30, with its two upper corners
                // rounded by curves of about 2.62 units (4.62 minus 2.0).
                moveTo(4.62453f, 2.0f)
                curveTo(3.175f, 2.0f, 2.0f, 3.175f, 2.0f, 4.6245f)
                verticalLineTo(5.30029f)
                horizontalLineTo(14.0f)
                verticalLineTo(4.62453f)
                curveTo(14.0f, 3.175f, 12.825f, 2.0f, 11.3755f,
                        2.0f)
                horizontalLineTo(4.62453f)
                close()
                // Bottom body from y 6.50 to 14.0 with rounded lower corners; the 1.2-unit strip
                // between y 5.30 and 6.50 belongs to neither subpath and stays unpainted.
                moveTo(14.0f, 6.50029f)
                horizontalLineTo(2.0f)
                verticalLineTo(11.3755f)
                curveTo(2.0f, 12.825f, 3.175f, 14.0f,
                        4.6245f, 14.0f)
                horizontalLineTo(11.3755f)
                curveTo(12.825f, 14.0f,
                        14.0f, 12.825f, 14.0f, 11.3755f)
                verticalLineTo(6.50029f)
                close()
            }
        }
        .build()
        // The !! follows from _CaseBattery being a mutable top-level var, which Kotlin cannot
        // smart-cast to non-null.
        return _CaseBattery!!
    }

private var _CaseBattery: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.CaseBattery, contentDescription = null)
}
