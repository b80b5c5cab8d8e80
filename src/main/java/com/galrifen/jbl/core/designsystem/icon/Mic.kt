/*
 * Builds a 16 dp microphone glyph as a Compose ImageVector on the first read of QuantumIcons.Mic
 * and returns the cached instance on later reads. One path holds two separate contours: the
 * rounded mic body, and a U-shaped holder joined to a short stem. The contours do not overlap, so
 * the even-odd rule fills both in full.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Monochrome "Mic" microphone icon.
 */
internal val QuantumIcons.Mic: ImageVector
    get() {
        // A non-null cache means the vector was built before; the !! is required since Kotlin
        // won't smart-cast a mutable top-level var.
        if (_MicCache != null) return _MicCache!!
        // Viewport and default size are both 16, so one path unit maps to one dp.
        _MicCache = ImageVector.Builder(
            name = "Mic",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f,
        ).apply {
            // Both nested groups use default parameters, so they add no transform or clip and do
            // not change what is drawn.
            group {
                group {
                    path(
                        fill = SolidColor(Color.Black),
                        fillAlpha = 1f,
                        stroke = null,
                        strokeAlpha = 1f,
                        strokeLineWidth = 1f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1f,
                        pathFillType = PathFillType.EvenOdd,
                    ) {
                        // The body contour starts at its lower-left corner and sweeps through the
                        // bottom centre (8.0002, 9.7473) to the right side at x 9.937.
                        moveTo(6.6283f, 9.1824f)
                        curveTo(7.0049f, 9.559f, 7.4622f, 9.7473f, 8.0002f, 9.7473f)
                        curveTo(8.5382f, 9.7473f, 8.9955f, 9.559f, 9.3721f, 9.1824f)
                        curveTo(9.7487f, 8.8058f, 9.937f, 8.3485f, 9.937f, 7.8105f)
                        // The right side rises straight to y 3.937; the top cap then peaks at
                        // (8.0002, 2), and the left side at x 6.0634 mirrors this one.
                        verticalLineTo(3.93683f)
                        curveTo(9.937f, 3.3988f, 9.7487f, 2.9415f, 9.3721f, 2.5649f)
                        curveTo(8.9955f, 2.1883f, 8.5382f, 2f, 8.0002f, 2f)
                        curveTo(7.4622f, 2f, 7.0049f, 2.1883f, 6.6283f, 2.5649f)
                        curveTo(6.2517f, 2.9415f, 6.0634f, 3.3988f, 6.0634f, 3.9368f)
                        verticalLineTo(7.81048f)
                        curveTo(6.0634f, 8.3485f, 6.2517f, 8.8058f, 6.6283f, 9.1824f)
                        close()

                        // The holder contour starts at the stem's bottom; the stem is 8.6497 −
                        // 7.3505 ≈ 1.3 wide and rises from y 14.265 to about 12.28.
                        moveTo(7.94987f, 14.265f)
                        horizontalLineTo(7.35049f)
                        verticalLineTo(12.2807f)
                        // Outer edge of the left arm, swinging out to its tip near (3.53, 8.47).
                        curveTo(6.3623f, 12.1403f, 5.5163f, 11.7208f, 4.8125f, 11.0224f)
                        curveTo(4.1077f, 10.323f, 3.68f, 9.4729f, 3.5294f, 8.4722f)
                        // Rounded cap on the left arm, peaking at (4.1266, 7.8105) before the
                        // inner edge turns back toward the middle.
                        curveTo(3.5079f, 8.2893f, 3.5563f, 8.1333f, 3.6746f, 8.0042f)
                        curveTo(3.793f, 7.875f, 3.9436f, 7.8105f, 4.1266f, 7.8105f)
                        curveTo(4.3095f, 7.8105f, 4.4628f, 7.8723f, 4.5866f, 7.9961f)
                        curveTo(4.7103f, 8.1198f, 4.7937f, 8.2732f, 4.8367f, 8.4561f)
                        curveTo(4.9874f, 9.2093f, 5.3613f, 9.828f, 5.9585f, 10.3122f)
                        // The inner edge bottoms out at y 11.0385 under the body's centre, leaving
                        // 11.0385 − 9.7473 ≈ 1.29 units of gap below the body.
                        curveTo(6.5557f, 10.7964f, 7.2363f, 11.0385f, 8.0002f, 11.0385f)
                        curveTo(8.775f, 11.0385f, 9.4582f, 10.7937f, 10.05f, 10.3041f)
                        curveTo(10.6418f, 9.8146f, 11.0131f, 9.1985f, 11.1637f, 8.4561f)
                        curveTo(11.2068f, 8.2732f, 11.2901f, 8.1198f, 11.4139f, 7.9961f)
                        curveTo(11.5376f, 7.8723f, 11.691f, 7.8105f, 11.8739f, 7.8105f)
                        curveTo(12.0568f, 7.8105f, 12.2074f, 7.875f, 12.3258f, 8.0042f)
                        // The right arm's cap and outer edge mirror the left ones about x ≈ 8,
                        // ending where the stem's right side begins at x 8.6497.
                        curveTo(12.4442f, 8.1333f, 12.4926f, 8.2893f, 12.4711f, 8.4722f)
                        curveTo(12.3204f, 9.4514f, 11.8954f, 10.2961f, 11.196f, 11.0062f)
                        curveTo(10.4975f, 11.7155f, 9.6487f, 12.1403f, 8.6497f, 12.2808f)
                        verticalLineTo(14.265f)
                        horizontalLineTo(8.05058f)
                        // A shallow curve across the stem's bottom dips to y 14.2666 before the
                        // contour closes.
                        curveTo(8.0341f, 14.266f, 8.0173f, 14.2666f, 8.0002f, 14.2666f)
                        curveTo(7.9832f, 14.2666f, 7.9664f, 14.266f, 7.9499f, 14.265f)
                        close()
                    }
                }
            }
        }.build()
        return _MicCache!!
    }

private var _MicCache: ImageVector? = null

// ─────────────────────────────────────────────────────────────────────────────
// PREVIEW
// ─────────────────────────────────────────────────────────────────────────────

@Preview(showBackground = true, widthDp = 16, heightDp = 16)
@Composable
private fun VectorPreview() {
    Image(imageVector = QuantumIcons.Mic, contentDescription = null)
}
