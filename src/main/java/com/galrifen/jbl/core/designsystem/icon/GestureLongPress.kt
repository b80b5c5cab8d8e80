/*
 * Defines a long-press gesture icon as a 24 by 24 dp vector: a filled horizontal bar with fully
 * rounded ends. The getter builds the ImageVector on first read, stores it in a private file-level
 * field and returns that same instance afterwards.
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
import androidx.compose.ui.unit.dp

/**
 * Renders the icon at its default size with no content description.
 */
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.GestureLongPress, null)
}

public val QuantumIcons.GestureLongPress: ImageVector
    get() {
        if (_gestureLongPress != null) {
            return _gestureLongPress!!
        }
        _gestureLongPress = Builder(name = "GestureLongPress", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            group {
                path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    // The bar spans x 0 to 24 and y 9.5 to 14.5, so its height is 5 and each end
                    // is a half circle of radius 2.5 centred on y 12.
                    moveTo(0.0f, 12.0f)
                    // Each curve is a quarter circle drawn as a cubic; its control points sit
                    // 1.3807 from the ends, which is 2.5 times the usual 0.5523 circle factor.
                    curveTo(0.0f, 10.6193f, 1.1193f, 9.5f, 2.5f, 9.5f)
                    horizontalLineTo(21.5f)
                    curveTo(22.8807f, 9.5f, 24.0f, 10.6193f, 24.0f, 12.0f)
                    curveTo(24.0f, 13.3807f, 22.8807f, 14.5f, 21.5f, 14.5f)
                    horizontalLineTo(2.5f)
                    curveTo(1.1193f, 14.5f, 0.0f, 13.3807f, 0.0f, 12.0f)
                    close()
                }
            }
        }.build()
        return _gestureLongPress!!
    }

private var _gestureLongPress: ImageVector? = null
