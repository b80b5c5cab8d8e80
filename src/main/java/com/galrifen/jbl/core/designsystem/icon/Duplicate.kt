/*
 * Builds a 24 by 24 duplicate icon once on first read and caches it in a file-private variable. A
 * single evenodd-filled path, added straight to the builder without a group, combines a rounded
 * square outline with a plus inside it and an L-shaped edge behind it at the lower left.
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

public val QuantumIcons.Duplicate: ImageVector
    get() {
        if (_duplicate != null) {
            return _duplicate!!
        }
        _duplicate = Builder(
            name = "Duplicate", defaultWidth = 24.0.dp, defaultHeight =
            24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 1.0f,
                pathFillType = EvenOdd
            ) {
                // Outer square spans x 7 to 21 and y 3 to 17 with corners of radius 1.2, since 8.2
                // − 7 = 1.2.
                moveTo(7.0f, 4.2f)
                curveTo(7.0f, 3.5373f, 7.5373f, 3.0f, 8.2f, 3.0f)
                horizontalLineTo(19.8f)
                curveTo(20.4627f, 3.0f, 21.0f, 3.5373f, 21.0f, 4.2f)
                verticalLineTo(15.8f)
                curveTo(21.0f, 16.4627f, 20.4627f, 17.0f, 19.8f, 17.0f)
                horizontalLineTo(8.2f)
                curveTo(7.5373f, 17.0f, 7.0f, 16.4627f, 7.0f, 15.8f)
                verticalLineTo(4.2f)
                close()
                // Inner square 9 to 19 by 5 to 15 leaves a 2-unit wall; under evenodd a point here
                // lies inside two contours, so it stays empty.
                moveTo(9.0f, 5.0f)
                verticalLineTo(15.0f)
                horizontalLineTo(19.0f)
                verticalLineTo(5.0f)
                horizontalLineTo(9.0f)
                close()
                // Plus arms are 2 wide and centred at (14, 10), the middle of the inner square; a
                // point inside them is enclosed by three contours, an odd count, so it is filled
                // again.
                moveTo(17.0f, 9.0f)
                horizontalLineTo(15.0f)
                verticalLineTo(7.0f)
                horizontalLineTo(13.0f)
                verticalLineTo(9.0f)
                horizontalLineTo(11.0f)
                verticalLineTo(11.0f)
                horizontalLineTo(13.0f)
                verticalLineTo(13.0f)
                horizontalLineTo(15.0f)
                verticalLineTo(11.0f)
                horizontalLineTo(17.0f)
                verticalLineTo(9.0f)
                close()
                // Back edge: an L 2 units thick from (3, 8) round a curved corner at the lower
                // left to x 16, sitting outside the front square.
                moveTo(3.0f, 8.0f)
                verticalLineTo(18.0f)
                curveTo(3.0f, 19.6569f, 4.3431f, 21.0f, 6.0f, 21.0f)
                horizontalLineTo(16.0f)
                verticalLineTo(19.0f)
                horizontalLineTo(7.0f)
                curveTo(5.5f, 19.0f, 5.0f, 18.5f, 5.0f, 17.0f)
                verticalLineTo(8.0f)
                horizontalLineTo(3.0f)
                close()
            }
        }
            .build()
        return _duplicate!!
    }

private var _duplicate: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.Duplicate, contentDescription = null)
}
