package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Square
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

public val QuantumIcons.ArrowDown: ImageVector
    get() {
        if (_arrowDown != null) {
            return _arrowDown!!
        }
        _arrowDown = Builder(name = "ArrowDown", defaultWidth = 16.0.dp,
            defaultHeight = 16.0.dp, viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
                // ArrowRight turned a quarter clockwise: the tip sits at (8, 12).
                path(fill = null, stroke = SolidColor(Color.Black), strokeLineWidth = 1.2f,
                        strokeLineCap = Square, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    moveTo(1.92557f, 5.92557f)
                    lineTo(8.0f, 12.0f)
                    lineTo(14.0744f, 5.92557f)
                }
            }.build()
        return _arrowDown!!
    }

private var _arrowDown: ImageVector? = null
