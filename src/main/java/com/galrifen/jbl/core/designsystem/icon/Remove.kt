/*
 * Supplies a 24 by 24 white vector image as an extension property on QuantumIcons, cached in a
 * private file-level variable. The getter builds the image once from a single even-odd path inside
 * one group, then hands back the stored instance on every later read. Because of the even-odd
 * rule, how the subpaths nest decides which regions are filled and which are cut out.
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

public val QuantumIcons.Remove: ImageVector
    get() {
        if (_Remove != null) {
            return _Remove!!
        }
        // Viewport and default size are both 24, so one path unit is one dp at default size; for
        // example, the bar from x 3 to 21 is 18 dp wide.
        _Remove = Builder(name = "Remove", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            group {
                // Even-odd counts the boundaries around a point: inside the outer outline only is
                // filled, inside the body cut-out or the slot is empty, and inside the two bars is
                // filled again.
                path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth =
                        1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                        1.0f, pathFillType = EvenOdd) {
                    // Outer outline: a tab with slanted sides from y 2 to 5, a bar from x 3 to 21
                    // at y 5 to 7, and a body from x 4.8 to 19.2 down to y 22 with corners of
                    // radius 3.4.
                    moveTo(9.87995f, 2.0f)
                    curveTo(9.4993f, 2.0f, 9.1516f, 2.2162f, 8.9832f, 2.5576f)
                    lineTo(7.77818f, 5.0f)
                    horizontalLineTo(5.7998f)
                    horizontalLineTo(4.7998f)
                    horizontalLineTo(4.0f)
                    horizontalLineTo(3.0f)
                    verticalLineTo(7.0f)
                    horizontalLineTo(4.0f)
                    horizontalLineTo(4.7998f)
                    verticalLineTo(18.6f)
                    curveTo(4.7998f, 20.4778f, 6.322f, 22.0f, 8.1998f, 22.0f)
                    horizontalLineTo(15.7998f)
                    curveTo(17.6776f, 22.0f, 19.1998f, 20.4778f, 19.1998f, 18.6f)
                    verticalLineTo(7.0f)
                    horizontalLineTo(20.0f)
                    horizontalLineTo(21.0f)
                    verticalLineTo(5.0f)
                    horizontalLineTo(20.0f)
                    horizontalLineTo(19.1998f)
                    horizontalLineTo(18.1998f)
                    horizontalLineTo(16.2272f)
                    lineTo(15.0499f, 2.56476f)
                    curveTo(14.883f, 2.2194f, 14.5332f, 2.0f, 14.1496f, 2.0f)
                    horizontalLineTo(9.87995f)
                    close()
                    // Slot from about x 10 to 14 and y 4 to 5, cut out of the tab so only a thin
                    // border of it stays filled.
                    moveTo(14.0057f, 5.0f)
                    lineTo(13.5223f, 4.0f)
                    horizontalLineTo(10.5017f)
                    lineTo(10.0083f, 5.0f)
                    horizontalLineTo(14.0057f)
                    close()
                    // Body cut-out from x 6.8 to 17.2 and y 7 to 20 with radius 1.4 corners,
                    // leaving walls 2 units thick.
                    moveTo(8.3999f, 7.0f)
                    horizontalLineTo(6.7998f)
                    verticalLineTo(18.6f)
                    curveTo(6.7998f, 19.3732f, 7.4266f, 20.0f, 8.1998f, 20.0f)
                    horizontalLineTo(15.7998f)
                    curveTo(16.573f, 20.0f, 17.1998f, 19.3732f, 17.1998f, 18.6f)
                    verticalLineTo(7.0f)
                    horizontalLineTo(15.5999f)
                    horizontalLineTo(8.3999f)
                    close()
                    // Left bar, 2 wide and 8 tall (x 9.2 to 11.2, y 9.2 to 17.2) with fully
                    // rounded ends.
                    moveTo(10.2002f, 9.19995f)
                    curveTo(10.7525f, 9.1999f, 11.2002f, 9.6477f, 11.2002f, 10.2f)
                    verticalLineTo(16.2f)
                    curveTo(11.2002f, 16.7522f, 10.7525f, 17.2f, 10.2002f, 17.2f)
                    curveTo(9.6479f, 17.2f, 9.2002f, 16.7522f, 9.2002f, 16.2f)
                    verticalLineTo(10.2f)
                    curveTo(9.2002f, 9.6477f, 9.6479f, 9.1999f, 10.2002f, 9.1999f)
                    close()
                    // Right bar, mirroring the left one about x 12.
                    moveTo(14.7998f, 10.2f)
                    curveTo(14.7998f, 9.6477f, 14.3521f, 9.1999f, 13.7998f, 9.1999f)
                    curveTo(13.2475f, 9.1999f, 12.7998f, 9.6477f, 12.7998f, 10.2f)
                    verticalLineTo(16.2f)
                    curveTo(12.7998f, 16.7522f, 13.2475f, 17.2f, 13.7998f, 17.2f)
                    curveTo(14.3521f, 17.2f, 14.7998f, 16.7522f, 14.7998f, 16.2f)
                    verticalLineTo(10.2f)
                    close()
                }
            }
        }
        .build()
        return _Remove!!
    }

// Built lazily on first access and reused afterwards.
private var _Remove: ImageVector? = null

/**
 * Shows the icon at its 24 dp default size with a null content description, so accessibility
 * services treat it as decorative.
 */
@Composable
private fun VectorPreview() {
    Image(imageVector = QuantumIcons.Remove, contentDescription = null)
}
