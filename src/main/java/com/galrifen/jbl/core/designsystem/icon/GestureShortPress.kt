/*
 * Defines a short-press gesture icon as a 24 by 24 dp vector holding one small filled dot. The
 * getter builds the ImageVector on first read, keeps it in a private file-level field and hands
 * back that same instance on later reads.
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
    Image(QuantumIcons.GestureShortPress, null)
}

public val QuantumIcons.GestureShortPress: ImageVector
    get() {
        if (_gestureShortPress != null) {
            return _gestureShortPress!!
        }
        _gestureShortPress = Builder(name = "GestureShortPress", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            group {
                path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    // The dot is a circle of radius 2.5 around the viewport centre (12, 12), and
                    // drawing starts at its rightmost point.
                    moveTo(14.5f, 12.0f)
                    // The first two arcs are quarter turns, from the right point to the bottom
                    // (12, 14.5) and then to the left point (9.5, 12); the third arc covers the
                    // remaining half, over the top, back to (14.5, 12).
                    arcTo(2.5f, 2.5f, 0.0f, isMoreThanHalf = false, isPositiveArc = true, 12.0f,
                            14.5f)
                    arcTo(2.5f, 2.5f, 0.0f, isMoreThanHalf = false, isPositiveArc = true, 9.5f,
                            12.0f)
                    arcTo(2.5f, 2.5f, 0.0f, isMoreThanHalf = false, isPositiveArc = true, 14.5f,
                            12.0f)
                    close()
                }
            }
        }.build()
        return _gestureShortPress!!
    }

private var _gestureShortPress: ImageVector? = null
