/*
 * Exposes a 16 by 16 dp vector icon as an extension property on QuantumIcons. It is built on first
 * read and then cached in a file-private nullable field that later reads return directly. One
 * even-odd path holds three closed subpaths: an inner rounded outline, an outer outline with a tab
 * on its right, and a cut-out inside that tab. Filling them this way leaves only the bands between
 * nested outlines painted, and a private preview renders the result.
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

public val QuantumIcons.ConnectionStatusDongle: ImageVector
    get() {
        if (_ConnectionStatusDongle != null) {
            return _ConnectionStatusDongle!!
        }
        _ConnectionStatusDongle = Builder(name = "ConnectionStatusDongle", defaultWidth =
                16.0.dp, defaultHeight = 16.0.dp, viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            // A group with no arguments adds no transform or clip, so its path draws exactly as if
            // it sat at the top level.
            group {
                path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = EvenOdd) {
                    // The left side is a half circle of radius 3.375, since 5.5 - 2.125 = 3.375
                    // and the height 11.875 - 5.125 = 6.75 halves to the same value.
                    moveTo(10.0f, 5.125f)
                    lineTo(5.5f, 5.125f)
                    curveTo(3.636f, 5.125f, 2.125f, 6.636f, 2.125f, 8.5f)
                    curveTo(2.125f, 10.364f, 3.636f, 11.875f, 5.5f, 11.875f)
                    lineTo(10.0f, 11.875f)
                    verticalLineTo(5.125f)
                    close()
                    // The outer outline has radius 4.5 and sits 1.125 outside the first subpath on
                    // every side (2.125 - 1, 5.125 - 4, 11.125 - 10). Even-odd filling therefore
                    // paints only a band 1.125 wide.
                    moveTo(11.125f, 4.0f)
                    horizontalLineTo(5.5f)
                    curveTo(3.0147f, 4.0f, 1.0f, 6.0147f, 1.0f, 8.5f)
                    curveTo(1.0f, 10.9853f, 3.0147f, 13.0f, 5.5f, 13.0f)
                    horizontalLineTo(11.125f)
                    verticalLineTo(11.3125f)
                    // The tab runs from x 11.125 to 15.0625, and its corners curve with radius
                    // 1.4625 (15.0625 - 13.6).
                    horizontalLineTo(13.6f)
                    curveTo(14.4077f, 11.3125f, 15.0625f, 10.6577f, 15.0625f, 9.85f)
                    verticalLineTo(7.15f)
                    curveTo(15.0625f, 6.3423f, 14.4077f, 5.6875f, 13.6f, 5.6875f)
                    horizontalLineTo(11.125f)
                    verticalLineTo(4.0f)
                    close()
                    // This subpath lies 1.125 inside the tab's edges (15.0625 - 13.9375, 6.8125 -
                    // 5.6875), so even-odd cuts it out. Its right side steps inward between y
                    // 7.82489 and 9.17489 instead of running straight.
                    moveTo(13.6f, 10.1875f)
                    horizontalLineTo(11.125f)
                    verticalLineTo(6.8125f)
                    horizontalLineTo(13.6f)
                    curveTo(13.7864f, 6.8125f, 13.9375f, 6.9636f, 13.9375f, 7.15f)
                    verticalLineTo(7.82489f)
                    horizontalLineTo(12.2951f)
                    verticalLineTo(8.49989f)
                    horizontalLineTo(11.1251f)
                    verticalLineTo(9.17489f)
                    horizontalLineTo(12.8801f)
                    verticalLineTo(8.49989f)
                    horizontalLineTo(13.9375f)
                    verticalLineTo(9.85f)
                    curveTo(13.9375f, 10.0364f, 13.7864f, 10.1875f, 13.6f, 10.1875f)
                    close()
                }
            }
        }
        .build()
        return _ConnectionStatusDongle!!
    }

/**
 * Cache behind the getter; it is null only before the first read.
 */
private var _ConnectionStatusDongle: ImageVector? = null

/**
 * Previews the icon at its 16 dp default size with no accessibility description.
 */
@Preview
@Composable
private fun VectorPreview(): Unit = Image(imageVector = QuantumIcons.ConnectionStatusDongle,
        contentDescription = null)
