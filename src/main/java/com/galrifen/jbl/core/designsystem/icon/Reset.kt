/*
 * Supplies a 24 by 24 black vector image on QuantumIcons, built on first read and reused from a
 * private variable afterwards. Its single path traces a ring around (12, 12) with a gap at the
 * upper left, where a square corner bracket is attached.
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
import androidx.compose.ui.unit.dp

public val QuantumIcons.Reset: ImageVector
    get() {
        if (_Reset != null) {
            return _Reset!!
        }
        _Reset = Builder(name = "Reset", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            group {
                path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
                        1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                        1.0f, pathFillType = EvenOdd) {
                    // Inner edge of the ring, radius 7.4, drawn clockwise from the top round to
                    // about (6.76, 6.78), where the gap opens.
                    moveTo(12.0001f, 4.6001f)
                    curveTo(16.087f, 4.6001f, 19.4001f, 7.9132f, 19.4001f, 12.0001f)
                    curveTo(19.4001f, 16.087f, 16.087f, 19.4001f, 12.0001f, 19.4001f)
                    curveTo(7.9132f, 19.4001f, 4.6001f, 16.087f, 4.6001f, 12.0001f)
                    curveTo(4.6001f, 9.9613f, 5.4242f, 8.1144f, 6.7597f, 6.7752f)
                    // Bracket: two legs 2 units thick meeting at (8.76, 3.38), ending at (5.33,
                    // 5.38), where the outer edge resumes.
                    verticalLineTo(8.3396f)
                    horizontalLineTo(8.75968f)
                    lineTo(8.75968f, 3.3798f)
                    lineTo(3.79989f, 3.3798f)
                    lineTo(3.79989f, 5.3798f)
                    horizontalLineTo(5.32706f)
                    // Outer edge, radius 9.4, runs back round to the top at (12, 2.6); the 2-unit
                    // drop to (12, 4.6) closes the ring and matches the bracket's thickness.
                    curveTo(3.6423f, 7.078f, 2.6001f, 9.4171f, 2.6001f, 12.0001f)
                    curveTo(2.6001f, 17.1916f, 6.8086f, 21.4001f, 12.0001f, 21.4001f)
                    curveTo(17.1916f, 21.4001f, 21.4001f, 17.1916f, 21.4001f, 12.0001f)
                    curveTo(21.4001f, 6.8086f, 17.1916f, 2.6001f, 12.0001f, 2.6001f)
                    verticalLineTo(4.6001f)
                    close()
                }
            }
        }
        .build()
        return _Reset!!
    }

// Built lazily on first access and reused afterwards.
private var _Reset: ImageVector? = null

/**
 * Shows the icon with a null content description, so accessibility services treat it as
 * decorative.
 */
@Composable
private fun VectorPreview() {
    Image(imageVector = QuantumIcons.Reset, contentDescription = null)
}
