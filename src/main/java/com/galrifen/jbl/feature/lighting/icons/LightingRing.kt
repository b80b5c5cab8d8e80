package com.galrifen.jbl.feature.lighting.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.EvenOdd
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * The headset's light ring: a 200 by 200 annulus, 8 units wide, tinted by the caller. Built on
 * first read and cached in _LightingRing.
 */
public val LightingRing: ImageVector
    get() {
        if (_LightingRing != null) {
            return _LightingRing!!
        }
        _LightingRing = Builder(name = "LightingRing", defaultWidth = 200.0.dp, defaultHeight =
                200.0.dp, viewportWidth = 200.0f, viewportHeight = 200.0f).apply {
            // Two circles filled even-odd leave only the band between them.
            path(fill = SolidColor(Color.Black), pathFillType = EvenOdd) {
                moveTo(100.0f, 0.0f)
                arcToRelative(100.0f, 100.0f, 0.0f, true, true, 0.0f, 200.0f)
                arcToRelative(100.0f, 100.0f, 0.0f, true, true, 0.0f, -200.0f)
                close()
                moveTo(100.0f, 8.0f)
                arcToRelative(92.0f, 92.0f, 0.0f, true, false, 0.0f, 184.0f)
                arcToRelative(92.0f, 92.0f, 0.0f, true, false, 0.0f, -184.0f)
                close()
            }
        }.build()
        return _LightingRing!!
    }

private var _LightingRing: ImageVector? = null
