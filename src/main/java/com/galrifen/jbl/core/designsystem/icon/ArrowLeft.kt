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

public val QuantumIcons.ArrowLeft: ImageVector
    get() {
        if (_arrowLeft != null) {
            return _arrowLeft!!
        }
        _arrowLeft = Builder(name = "ArrowLeft", defaultWidth = 16.0.dp,
            defaultHeight = 16.0.dp, viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
                // Mirror of ArrowRight: the chevron's tip sits at (4, 8).
                path(fill = null, stroke = SolidColor(Color.Black), strokeLineWidth = 1.2f,
                        strokeLineCap = Square, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    moveTo(10.0744f, 1.92557f)
                    lineTo(4.0f, 8.0f)
                    lineTo(10.0744f, 14.0744f)
                }
            }.build()
        return _arrowLeft!!
    }

private var _arrowLeft: ImageVector? = null
