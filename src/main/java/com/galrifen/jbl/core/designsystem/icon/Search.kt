/*
 * Supplies the search glyph as a lazily built, cached ImageVector on QuantumIcons. The getter
 * builds the 36 by 36 vector once and stores it in the file-private _search. Every later read
 * returns that same instance, and the preview renders it in the IDE.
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

public val QuantumIcons.Search: ImageVector
    get() {
        // Later reads return the stored vector without rebuilding the path.
        if (_search != null) {
            return _search!!
        }
        _search = Builder(name = "Icon_search", defaultWidth = 36.0.dp, defaultHeight =
                36.0.dp, viewportWidth = 36.0f, viewportHeight = 36.0f).apply {
            // EvenOdd fill hollows the lens. The outer outline (a circle of radius about 7.8
            // around 16.6,16.6 plus the handle) and the inner circle of radius 5.4 overlap. The
            // inner area is covered twice and left unpainted, which leaves a ring.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                    pathFillType = EvenOdd) {
                moveTo(23.2332f, 20.7038f)
                lineTo(28.0008f, 25.5398f)
                lineTo(25.6008f, 27.9998f)
                lineTo(20.7108f, 23.2286f)
                curveTo(19.4774f, 23.9961f, 18.0534f, 24.4019f, 16.6008f, 24.3998f)
                curveTo(12.2928f, 24.3998f, 8.8008f, 20.8994f, 8.8008f, 16.5998f)
                curveTo(8.8008f, 12.2918f, 12.3012f, 8.7998f, 16.6008f, 8.7998f)
                curveTo(20.9088f, 8.7998f, 24.4008f, 12.3002f, 24.4008f, 16.5998f)
                curveTo(24.403f, 18.0501f, 23.9984f, 19.4719f, 23.2332f, 20.7038f)
                close()
                moveTo(11.1972f, 16.5422f)
                curveTo(11.1972f, 19.5182f, 13.614f, 21.9422f, 16.5972f, 21.9422f)
                curveTo(19.5732f, 21.9422f, 21.9972f, 19.5242f, 21.9972f, 16.5422f)
                curveTo(21.9972f, 13.5662f, 19.5792f, 11.1422f, 16.5972f, 11.1422f)
                curveTo(13.6212f, 11.1422f, 11.1972f, 13.559f, 11.1972f, 16.5422f)
                close()
            }
        }
        .build()
        // Non-null here because the assignment above has just stored the built vector.
        return _search!!
    }

private var _search: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.Search, null)
}
