/*
 * Defines the TwsLeftBattery icon as a cached 16 by 16 ImageVector on QuantumIcons, built on first
 * read into _twsLeftBattery and shown by a private preview.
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
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.TwsLeftBattery: ImageVector
    get() {
        if (_twsLeftBattery != null) {
            return _twsLeftBattery!!
        }
        _twsLeftBattery = Builder(name = "twsLeftBattery", defaultWidth = 16.0.dp, defaultHeight =
                16.0.dp, viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                    pathFillType = NonZero) {
                // A single L-shaped outline traced from the bottom-left corner: a stem 2.2 units
                // wide (x 4.8 to 7.0) running from y 3.2 to 12.8, and a foot 1.68 units tall (y
                // 11.12 to 12.8) reaching x 11.2.
                moveTo(4.80005f, 12.8f)
                verticalLineTo(3.19995f)
                horizontalLineTo(6.99717f)
                verticalLineTo(11.119f)
                horizontalLineTo(11.2f)
                verticalLineTo(12.8f)
                horizontalLineTo(4.80005f)
                close()
            }
        }
        .build()
        return _twsLeftBattery!!
    }

private var _twsLeftBattery: ImageVector? = null

/**
 * Each icon file declares its own private VectorPreview; private top-level functions are scoped to
 * their file, so the shared name does not clash.
 */
@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.TwsLeftBattery, contentDescription = null)
}
