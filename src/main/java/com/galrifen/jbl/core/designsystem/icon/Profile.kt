/*
 * Builds, on first read, a 40 by 40 dp vector of three equal horizontal bars. It caches the vector
 * in a file-private field and returns that cached instance afterwards. A preview composable shows
 * it in the IDE.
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
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.Profile: ImageVector
    get() {
        if (_profile != null) {
            return _profile!!
        }
        _profile = Builder(name = "Profile", defaultWidth = 40.0.dp, defaultHeight = 40.0.dp,
                viewportWidth = 40.0f, viewportHeight = 40.0f).apply {
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                    pathFillType = EvenOdd) {
                // Each bar spans x 10 to 30 and is 2 units tall, at y 10 to 12, 19 to 21 and 28 to
                // 30; this leaves 7-unit gaps between bars and a 10-unit margin on every side.
                moveTo(30.0f, 12.0f)
                lineTo(10.0f, 12.0f)
                verticalLineTo(10.0f)
                lineTo(30.0f, 10.0f)
                verticalLineTo(12.0f)
                close()
                moveTo(30.0f, 21.0f)
                lineTo(10.0f, 21.0f)
                verticalLineTo(19.0f)
                lineTo(30.0f, 19.0f)
                verticalLineTo(21.0f)
                close()
                // The third bar is traced in the opposite direction, but with the even-odd fill
                // and no overlapping bars this does not change what is painted.
                moveTo(10.0f, 30.0f)
                lineTo(30.0f, 30.0f)
                verticalLineTo(28.0f)
                lineTo(10.0f, 28.0f)
                verticalLineTo(30.0f)
                close()
            }
        }
        .build()
        return _profile!!
    }

private var _profile: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.Profile, null)
}
