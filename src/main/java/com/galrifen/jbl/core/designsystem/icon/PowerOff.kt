/*
 * Lazily builds a 20 by 20 dp vector from one path with two subpaths: a vertical bar, and a thick
 * arc that is open at the top. It caches the result in a file-private field and returns that same
 * instance on later reads. The preview composable only draws the icon for the IDE.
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

public val QuantumIcons.PowerOff: ImageVector
    get() {
        // Once the vector is built, it is returned from the cache without rebuilding.
        if (_powerOff != null) {
            return _powerOff!!
        }
        // Viewport and default size match, so one viewport unit is one dp at the default size;
        // drawn at 24 dp, each unit becomes 1.2 dp.
        _powerOff = Builder(name = "PowerOff", defaultWidth = 20.0.dp, defaultHeight = 20.0.dp,
                viewportWidth = 20.0f, viewportHeight = 20.0f).apply {
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                    pathFillType = EvenOdd) {
                // The first subpath is a bar from x 9.33 to 11 and y 4 to 10.67, about 1.67 units
                // wide and 6.67 tall.
                moveTo(11.0f, 4.0f)
                horizontalLineTo(9.33333f)
                verticalLineTo(10.6667f)
                horizontalLineTo(11.0f)
                verticalLineTo(4.0f)
                close()
                // The second subpath's outer arc runs from the upper-left end around the bottom,
                // reaching y 16.5, to the upper-right end. Short straight segments cap each end of
                // the band, and the inner arc comes back bottoming at y 14.83, so the band is
                // about 1.67 units thick.
                moveTo(6.98128f, 7.25932f)
                lineTo(7.57392f, 6.67347f)
                lineTo(6.40224f, 5.48818f)
                lineTo(5.80959f, 6.07402f)
                curveTo(4.9465f, 6.9272f, 4.3575f, 8.0155f, 4.1189f, 9.2017f)
                curveTo(3.8802f, 10.3879f, 4.0028f, 11.6174f, 4.4707f, 12.7342f)
                curveTo(4.9386f, 13.8509f, 5.7304f, 14.8038f, 6.7443f, 15.4735f)
                curveTo(7.7582f, 16.1432f, 8.9491f, 16.5f, 10.1667f, 16.5f)
                curveTo(11.3842f, 16.5f, 12.5751f, 16.1432f, 13.589f, 15.4735f)
                curveTo(14.6029f, 14.8038f, 15.3947f, 13.8509f, 15.8626f, 12.7342f)
                curveTo(16.3306f, 11.6174f, 16.4532f, 10.3879f, 16.2145f, 9.2017f)
                curveTo(15.9758f, 8.0155f, 15.3869f, 6.9272f, 14.5237f, 6.074f)
                lineTo(13.9311f, 5.48818f)
                lineTo(12.7594f, 6.67347f)
                lineTo(13.3521f, 7.25932f)
                curveTo(13.9807f, 7.8807f, 14.4077f, 8.6713f, 14.5806f, 9.5305f)
                curveTo(14.7534f, 10.3896f, 14.6648f, 11.2802f, 14.3254f, 12.0901f)
                curveTo(13.986f, 12.9001f, 13.4106f, 13.5939f, 12.6704f, 14.0828f)
                curveTo(11.9301f, 14.5718f, 11.0588f, 14.8333f, 10.1667f, 14.8333f)
                curveTo(9.2745f, 14.8333f, 8.4032f, 14.5718f, 7.6629f, 14.0828f)
                curveTo(6.9227f, 13.5939f, 6.3473f, 12.9001f, 6.0079f, 12.0901f)
                curveTo(5.6685f, 11.2802f, 5.5799f, 10.3896f, 5.7528f, 9.5305f)
                curveTo(5.9257f, 8.6713f, 6.3526f, 7.8807f, 6.9813f, 7.2593f)
                close()
            }
        }
        .build()
        return _powerOff!!
    }

/**
 * Holds the built vector between reads of PowerOff.
 */
private var _powerOff: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.PowerOff, null)
}
