/*
 * Supplies a 24 by 24 black vector image on QuantumIcons, built on first read and cached in a
 * private variable. Unlike the other icons, it uses three separate non-zero paths and no group.
 * Two half-opacity panels come first, then a fully opaque body whose notches keep a 2-unit gap
 * around each panel. Later paths paint over earlier ones, but these three regions do not overlap,
 * so their order does not change the result.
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
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

public val QuantumIcons.Save: ImageVector
    get() {
        if (_Save != null) {
            return _Save!!
        }
        _Save = Builder(name = "Save", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // fillAlpha 0.5 halves the opaque black for this panel and the next. Top panel: x
            // 8.598 to 15.402, y 2.1 to 5.468, bottom corners radius 1.
            path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 0.500f, stroke = null,
                    strokeAlpha = 0.500f, strokeLineWidth = 0.0f, strokeLineCap = Butt,
                    strokeLineJoin = Miter, strokeLineMiter = 4.0f, pathFillType = NonZero) {
                moveTo(8.598f, 5.468f)
                verticalLineTo(2.1f)
                horizontalLineTo(15.402f)
                verticalLineTo(5.468f)
                curveTo(15.402f, 6.021f, 14.955f, 6.468f, 14.402f, 6.468f)
                horizontalLineTo(9.598f)
                curveTo(9.045f, 6.468f, 8.598f, 6.021f, 8.598f, 5.468f)
                close()
            }
            // Bottom panel: x 6.951 to 17.049, y 14.693 down to 21.9, top corners radius 1.
            path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 0.500f, stroke = null,
                    strokeAlpha = 0.500f, strokeLineWidth = 0.0f, strokeLineCap = Butt,
                    strokeLineJoin = Miter, strokeLineMiter = 4.0f, pathFillType = NonZero) {
                moveTo(17.049f, 15.693f)
                verticalLineTo(21.9f)
                horizontalLineTo(6.951f)
                verticalLineTo(15.693f)
                curveTo(6.951f, 15.141f, 7.399f, 14.693f, 7.951f, 14.693f)
                horizontalLineTo(16.049f)
                curveTo(16.601f, 14.693f, 17.049f, 15.141f, 17.049f, 15.693f)
                close()
            }
            // Opaque body with corners of radius about 3 and a diagonal cut from (17.462, 2.1) to
            // (22, 6.616). It has a top notch edged 2 units outside the top panel (x 6.598 vs
            // 8.598, y 8.469 vs 6.468). It also has a bottom notch, open at the lower edge, edged
            // 2 units outside the bottom panel (x 4.951 vs 6.951, y 12.693 vs 14.693).
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                moveTo(6.598f, 5.469f)
                lineTo(6.602f, 5.623f)
                curveTo(6.682f, 7.208f, 7.993f, 8.469f, 9.598f, 8.469f)
                horizontalLineTo(14.402f)
                curveTo(16.059f, 8.469f, 17.402f, 7.125f, 17.402f, 5.469f)
                verticalLineTo(2.1f)
                horizontalLineTo(17.462f)
                lineTo(22.0f, 6.616f)
                verticalLineTo(18.9f)
                curveTo(22.0f, 20.541f, 20.683f, 21.872f, 19.049f, 21.898f)
                verticalLineTo(15.693f)
                curveTo(19.049f, 14.036f, 17.705f, 12.693f, 16.049f, 12.693f)
                horizontalLineTo(7.951f)
                curveTo(6.294f, 12.693f, 4.951f, 14.036f, 4.951f, 15.693f)
                verticalLineTo(21.898f)
                curveTo(3.317f, 21.872f, 2.0f, 20.541f, 2.0f, 18.9f)
                verticalLineTo(5.101f)
                curveTo(2.0f, 3.444f, 3.343f, 2.1f, 5.0f, 2.1f)
                horizontalLineTo(6.598f)
                verticalLineTo(5.469f)
                close()
            }
        }
        .build()
        return _Save!!
    }

// Built lazily on first access and reused afterwards.
private var _Save: ImageVector? = null

/**
 * Shows the icon with a null content description, so accessibility services treat it as
 * decorative.
 */
@Composable
private fun VectorPreview() {
    Image(imageVector = QuantumIcons.Save, contentDescription = null)
}
