/*
 * Defines a 24 by 24 dp chat-bubble icon as a lazily cached extension property on QuantumIcons,
 * with a preview that draws it. The getter builds the vector once, stores it in a file-private
 * variable and returns that stored value afterwards. The path has three sub-paths: the bubble
 * outline and two rounded bars. With even-odd fill, the bars become holes that read as lines of
 * text.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.EvenOdd
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.Chat, null)
}

public val QuantumIcons.Chat: ImageVector
    get() {
        if (_Chat != null) {
            return _Chat!!
        }
        _Chat = Builder(name = "Chat", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Only the fill and the fill rule are given, so the stroke settings keep the builder's
            // defaults.
            path(fill = SolidColor(Color(0xFF000000)), pathFillType = EvenOdd) {
                // The bubble is a rounded oval centred near (12, 11.7), spanning x 2.4 to 21.6 and
                // y 3.6 to 19.8. From (19.594, 16.659), a tail runs down to a rounded tip near
                // (19.68, 21.6) and then returns to the oval at (14.88, 19.431).
                moveTo(21.6f, 11.7f)
                curveTo(21.588f, 13.525f, 20.876f, 15.285f, 19.594f, 16.659f)
                lineTo(20.612f, 20.502f)
                curveTo(20.651f, 20.666f, 20.641f, 20.838f, 20.581f, 20.997f)
                curveTo(20.522f, 21.156f, 20.416f, 21.296f, 20.276f, 21.402f)
                curveTo(20.107f, 21.529f, 19.897f, 21.598f, 19.68f, 21.6f)
                curveTo(19.543f, 21.596f, 19.408f, 21.562f, 19.287f, 21.501f)
                lineTo(14.88f, 19.431f)
                curveTo(13.943f, 19.679f, 12.974f, 19.803f, 12.0f, 19.8f)
                curveTo(6.711f, 19.8f, 2.4f, 16.2f, 2.4f, 11.7f)
                curveTo(2.4f, 7.2f, 6.711f, 3.6f, 12.0f, 3.6f)
                curveTo(17.29f, 3.6f, 21.6f, 7.2f, 21.6f, 11.7f)
                close()
                // The upper bar spans x 6.389 to 16.908 and y 8.616 to 10.847, and its ends are
                // semicircles of radius about 1.115. Because it lies inside the bubble, even-odd
                // fill leaves it unpainted.
                moveTo(15.793f, 8.616f)
                curveTo(16.409f, 8.616f, 16.908f, 9.115f, 16.908f, 9.731f)
                curveTo(16.908f, 10.347f, 16.409f, 10.847f, 15.793f, 10.847f)
                horizontalLineTo(7.505f)
                curveTo(6.889f, 10.847f, 6.389f, 10.347f, 6.389f, 9.731f)
                curveTo(6.389f, 9.115f, 6.889f, 8.616f, 7.505f, 8.616f)
                lineTo(15.793f, 8.616f)
                close()
                // The lower bar has the same height and end radius, but it starts further right at
                // x 9.395, so it is shorter than the upper bar.
                moveTo(15.793f, 13.397f)
                curveTo(16.409f, 13.397f, 16.908f, 13.896f, 16.908f, 14.512f)
                curveTo(16.908f, 15.128f, 16.409f, 15.628f, 15.793f, 15.628f)
                horizontalLineTo(10.51f)
                curveTo(9.894f, 15.628f, 9.395f, 15.128f, 9.395f, 14.512f)
                curveTo(9.395f, 13.896f, 9.894f, 13.397f, 10.51f, 13.397f)
                lineTo(15.793f, 13.397f)
                close()
            }
        }
        .build()
        return _Chat!!
    }

/**
 * Cache for the built vector: null until the property is first read.
 */
private var _Chat: ImageVector? = null
