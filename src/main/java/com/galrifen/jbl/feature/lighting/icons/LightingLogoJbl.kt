/*
 * Builds the logo as a Compose ImageVector on first access and caches it in a private field, so
 * later reads return the same instance. The 72×40 viewport holds five black even-odd paths: two
 * outlines, a four-curve circle, a triangle, and one outline with two inner contours cut out as
 * holes. A composable shows it in an Image.
 */
package com.galrifen.jbl.feature.lighting.icons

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

/**
 * The first read builds and stores the vector, and every later read returns early at the null
 * check.
 */
public val LightingLogoJbl: ImageVector
  get() {
    if (_LightingLogoJbl != null) {
      return _LightingLogoJbl!!
    }
    // The 72×40 viewport equals the 72×40 dp default size, so one path unit renders as one dp
    // before scaling.
    _LightingLogoJbl = Builder(name = "LightingLogoJbl", defaultWidth = 72.0.dp, defaultHeight =
        40.0.dp, viewportWidth = 72.0f, viewportHeight = 40.0f).apply {
      group {
        // Stroke is null, so only the fill shows and the line width, cap, join and miter values
        // have no visible effect.
        path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f, strokeLineCap =
            Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f, pathFillType = EvenOdd) {
          // Closed outline spanning x 51.8–71.3, with two curves rounding the corner between x
          // 58.2 and 64.9 near y 36.8.
          moveTo(71.2625f, 39.149f)
          verticalLineTo(26.7572f)
          horizontalLineTo(64.8543f)
          verticalLineTo(33.5285f)
          curveTo(64.8543f, 35.3474f, 63.3781f, 36.831f, 61.5469f, 36.831f)
          curveTo(59.733f, 36.831f, 58.2494f, 35.3474f, 58.2494f, 33.5285f)
          verticalLineTo(0.228516f)
          horizontalLineTo(51.833f)
          verticalLineTo(39.149f)
          horizontalLineTo(71.2625f)
          close()
        }
        path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f, strokeLineCap =
            Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f, pathFillType = EvenOdd) {
          moveTo(23.0785f, 32.3711f)
          verticalLineTo(0.228516f)
          horizontalLineTo(16.6621f)
          verticalLineTo(33.4892f)
          curveTo(16.6621f, 35.308f, 15.1867f, 36.831f, 13.3629f, 36.831f)
          curveTo(11.5334f, 36.831f, 10.058f, 35.3474f, 10.058f, 33.5285f)
          // The control points lie almost on the straight line from y 33.53 to 26.76, so this
          // curve draws as a near-vertical edge.
          curveTo(10.0555f, 31.272f, 10.0531f, 29.0146f, 10.0506f, 26.7572f)
          horizontalLineTo(3.6416f)
          verticalLineTo(32.3711f)
          curveTo(3.6416f, 35.1777f, 6.1662f, 39.7277f, 13.3564f, 39.7277f)
          curveTo(20.5465f, 39.7277f, 23.0785f, 36.249f, 23.0785f, 32.3711f)
          close()
        }
        path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f, strokeLineCap =
            Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f, pathFillType = EvenOdd) {
          // Four curves through (10.56, 18.82), (6.85, 15.12), (3.14, 18.82) and (6.85, 22.52)
          // approximate a circle of radius about 3.7.
          moveTo(10.5571f, 18.8191f)
          curveTo(10.5571f, 16.7757f, 8.8939f, 15.1191f, 6.8538f, 15.1191f)
          curveTo(4.7923f, 15.1191f, 3.1357f, 16.7757f, 3.1357f, 18.8191f)
          curveTo(3.1357f, 20.8585f, 4.7923f, 22.5159f, 6.8538f, 22.5159f)
          curveTo(8.8939f, 22.5159f, 10.5571f, 20.8585f, 10.5571f, 18.8191f)
          close()
        }
        path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f, strokeLineCap =
            Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f, pathFillType = EvenOdd) {
          // Triangle with its top edge along y 0.23 from x 0.92 to 12.77 and its apex pointing
          // down at (6.85, 13.69).
          moveTo(12.7711f, 0.228516f)
          horizontalLineTo(0.921875f)
          lineTo(6.85384f, 13.6867f)
          lineTo(12.7711f, 0.228516f)
          close()
        }
        path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f, strokeLineCap =
            Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f, pathFillType = EvenOdd) {
          // With EvenOdd, the two smaller closed contours lie inside the third, so they become
          // holes rather than filled areas.
          moveTo(37.8427f, 16.9851f)
          curveTo(36.6755f, 16.9826f, 35.5083f, 16.9802f, 34.3411f, 16.9777f)
          verticalLineTo(3.90474f)
          horizontalLineTo(37.8427f)
          curveTo(40.1796f, 3.9047f, 40.7583f, 4.3916f, 40.7583f, 10.4933f)
          curveTo(40.7583f, 16.5982f, 40.1796f, 16.9851f, 37.8427f, 16.9851f)
          close()
          moveTo(38.2263f, 35.9621f)
          curveTo(36.9313f, 35.9597f, 35.6362f, 35.9572f, 34.3411f, 35.9547f)
          verticalLineTo(20.2728f)
          horizontalLineTo(38.2263f)
          curveTo(40.7583f, 20.2728f, 40.7583f, 22.0588f, 40.7583f, 28.1572f)
          curveTo(40.7583f, 34.2588f, 40.7583f, 35.9621f, 38.2263f, 35.9621f)
          close()
          // Outer contour over x 27.9–47.2 and the full height 0.23–39.15, enclosing both holes.
          moveTo(47.1665f, 13.1982f)
          verticalLineTo(6.57196f)
          curveTo(47.1665f, 2.2613f, 43.2313f, 0.2285f, 40.7583f, 0.2285f)
          horizontalLineTo(27.9395f)
          verticalLineTo(39.149f)
          horizontalLineTo(40.7583f)
          curveTo(45.5681f, 39.149f, 47.1665f, 36.0498f, 47.1665f, 34.0629f)
          verticalLineTo(22.399f)
          // This curve and the next meet at (42.94, 18.58), forming an inward point on the right
          // side between the upper and lower parts.
          curveTo(47.1665f, 20.7539f, 45.4747f, 18.5761f, 42.9427f, 18.5761f)
          curveTo(45.4747f, 18.5761f, 47.1665f, 15.1367f, 47.1665f, 13.1982f)
          close()
        }
      }
    }.build()
    return _LightingLogoJbl!!
  }

private var _LightingLogoJbl: ImageVector? = null

@Composable
private fun VectorPreview() {
  // Shown at its default 72×40 dp size; a null contentDescription marks it as decorative for
  // accessibility services.
  Image(imageVector = LightingLogoJbl, contentDescription = null)
}
