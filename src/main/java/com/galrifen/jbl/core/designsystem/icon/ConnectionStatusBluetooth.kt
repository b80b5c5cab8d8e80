/*
 * Exposes a 16 by 16 dp vector icon as an extension property on QuantumIcons. The first read
 * builds the ImageVector and stores it in a file-private nullable field, and later reads return
 * that same instance. The path is one closed outline followed by two small closed triangles,
 * filled opaque black with the even-odd rule. A private preview composable renders the property
 * through Image.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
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

public val QuantumIcons.ConnectionStatusBluetooth: ImageVector
    get() {
        // Null means the icon has not been built yet, so the Builder and path commands run only on
        // the first read.
        if (_ConnectionStatusBluetooth != null) {
            return _ConnectionStatusBluetooth!!
        }
        // Viewport units map one to one onto dp at the default size, so when the icon is drawn at
        // 24 dp each unit becomes 1.5 dp.
        _ConnectionStatusBluetooth = Builder(name = "ConnectionStatusBluetooth", defaultWidth =
                16.0.dp, defaultHeight = 16.0.dp, viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            // Color(0xFF000000) is ARGB opaque black. With stroke null, the width, cap, join and
            // miter arguments paint nothing. EvenOdd leaves unfilled any area that is enclosed an
            // even number of times.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                    pathFillType = EvenOdd) {
                moveTo(11.9732f, 5.20422f)
                curveTo(11.9995f, 5.178f, 11.9996f, 5.1353f, 11.9733f, 5.109f)
                lineTo(8.37361f, 1.50934f)
                curveTo(8.2857f, 1.4215f, 8.1665f, 1.3721f, 8.0422f, 1.3721f)
                curveTo(7.7834f, 1.3721f, 7.5735f, 1.5819f, 7.5735f, 1.8407f)
                verticalLineTo(6.4027f)
                lineTo(4.99858f, 3.82773f)
                curveTo(4.7405f, 3.5697f, 4.3221f, 3.5697f, 4.064f, 3.8277f)
                curveTo(3.806f, 4.0858f, 3.806f, 4.5042f, 4.064f, 4.7623f)
                lineTo(7.30179f, 8.00004f)
                lineTo(4.06403f, 11.2378f)
                curveTo(3.806f, 11.4959f, 3.806f, 11.9143f, 4.064f, 12.1723f)
                curveTo(4.3221f, 12.4304f, 4.7405f, 12.4304f, 4.9986f, 12.1723f)
                lineTo(7.57354f, 9.59738f)
                verticalLineTo(14.1593f)
                curveTo(7.5735f, 14.4182f, 7.7834f, 14.628f, 8.0422f, 14.628f)
                curveTo(8.1665f, 14.628f, 8.2857f, 14.5786f, 8.3736f, 14.4907f)
                lineTo(11.9852f, 10.8791f)
                curveTo(12.0049f, 10.8594f, 12.0049f, 10.8275f, 11.9852f, 10.8078f)
                lineTo(9.17088f, 8.00004f)
                lineTo(11.9732f, 5.20422f)
                close()
                // This triangle and the next one sit inside the first outline, between its left
                // edge at x 7.57 and its diagonals, so even-odd filling turns them into holes.
                moveTo(8.90054f, 3.91096f)
                lineTo(10.1466f, 5.15702f)
                lineTo(8.90054f, 6.40308f)
                verticalLineTo(3.91096f)
                close()
                moveTo(10.1466f, 10.8432f)
                lineTo(8.90054f, 12.0893f)
                verticalLineTo(9.59716f)
                lineTo(10.1466f, 10.8432f)
                close()
            }
        }
        .build()
        // The field was assigned just above, so the assertion returns the freshly built vector.
        return _ConnectionStatusBluetooth!!
    }

/**
 * Cache behind the getter; it stays null until the property is first read.
 */
private var _ConnectionStatusBluetooth: ImageVector? = null

@Preview
@Composable
private fun VectorPreview(): Unit = Box(modifier = Modifier.fillMaxSize()) {
    // A null contentDescription marks the image as decorative for accessibility services, and the
    // full-size Box only gives the preview room to lay out.
    Image(imageVector = QuantumIcons.ConnectionStatusBluetooth, contentDescription = null)
}
