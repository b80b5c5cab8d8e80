/*
 * Builds a 102 by 102 vector image made only of thin, round-ended, opaque black strips that all
 * lie at the same angle of about 43 degrees, and exposes it through the read-only property
 * LightControlLogo. The first read of the property runs the ImageVector builder and stores the
 * result in the private nullable variable. Later reads return that stored object without running
 * the builder again. The outer ends of the strips lie roughly on a circle of radius about 50
 * around (51, 51). Their inner ends stop along shared lines near y 28.6 and y 72.8, which leaves
 * the middle unpainted. A private preview composable reads the same property.
 */
package com.galrifen.jbl.feature.lightcontrol.icons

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

// Built on first access and cached afterwards.
private var _LightControlLogo: ImageVector? = null

/**
 * Custom getter with no backing field of its own, so every read runs this body. The body returns
 * the cached vector when it is present, and otherwise builds it, stores it and returns it. Both
 * exits apply !! to a value that has just been checked or assigned.
 */
val LightControlLogo: ImageVector
    get() {
        // The nullable variable is the only state in the file. A non-null value means the builder
        // has already run, so this check keeps repeated reads from rebuilding every path, for
        // example on each recomposition of the preview.
        if (_LightControlLogo != null) {
            // Kotlin does not smart-cast a mutable top-level var, so the value is read again and
            // asserted non-null. The test just above has seen it non-null.
            return _LightControlLogo!!
        }
        // The default width and height set the intrinsic size in dp, and the viewport sets the
        // coordinate space that the path numbers use. Both are 102, so one path unit equals 1 dp
        // at the default size. Drawn at 51.dp, each unit becomes 0.5 dp, and a strip about 2.3
        // units wide shows about 1.16 dp wide.
        _LightControlLogo = ImageVector.Builder(
            name = "LightControlLogo",
            defaultWidth = 102.dp,
            defaultHeight = 102.dp,
            viewportWidth = 102f,
            viewportHeight = 102f
        ).apply {
            // Both groups are called with all default arguments, so they add no rotation, scaling,
            // translation or clipping. Path coordinates map directly onto the 102 by 102 viewport.
            group {
                // Every path in the image is declared inside this inner group, so a transform or
                // clip given to either group would move or clip all strips together.
                group {
                    // All paths share one style: an opaque black fill (alpha byte FF in the ARGB
                    // literal) and the even-odd fill type. Each outline is a single closed loop
                    // that does not cross itself, so even-odd and non-zero winding fill the same
                    // area. Every fill is the same opaque colour, so the order in which the paths
                    // are declared does not change the final pixels.
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Short strip near the right edge, with its rounded ends centred near
                        // (100.3, 55.7) and (89.8, 65.5), about 14.4 units apart. The outer end
                        // sits about 49.5 units from (51, 51), on the rough circle that the outer
                        // ends follow. The outline runs down one long edge, rounds the lower-left
                        // end, goes back up the parallel edge and rounds the upper-right end.
                        moveTo(101.114f, 56.5387f)
                        // The two control points lie on the line from start to end, at one third
                        // and two thirds of the way. Each step is 3.52 left and 3.28 down, so this
                        // cubic draws a straight edge. Most long edges in the file are written
                        // this way.
                        curveTo(97.5901f, 59.815f, 94.0664f, 63.092f, 90.5426f, 66.3682f)
                        // A single cubic draws the whole lower-left rounded end, swinging from one
                        // long edge to the other. Its end points (90.54, 66.37) and (88.96, 64.67)
                        // are about 2.3 units apart, which is the width of every strip.
                        curveTo(89.4188f, 67.4338f, 87.8155f, 65.7092f, 88.9606f, 64.6666f)
                        curveTo(92.4844f, 61.3904f, 96.0082f, 58.1141f, 99.5319f, 54.8371f)
                        // The upper-right end is also one cubic, and it finishes exactly on the
                        // moveTo point, so close() adds no visible segment.
                        curveTo(100.655f, 53.7715f, 102.259f, 55.4961f, 101.114f, 56.5387f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Long strip from the bottom edge up to the lower boundary of the
                        // unpainted middle. Its end centres are near (52.2, 100.4) and (81.0,
                        // 73.6), about 39.3 units apart. It rises 26.8 units over 28.8 across, an
                        // angle of about 43 degrees. The outer end is again about 49.4 units from
                        // (51, 51).
                        moveTo(53.0141f, 101.262f)
                        // This bottom end is rounded with three cubics instead of one. This first
                        // piece reaches the lowest point of the outline at y 101.57, still inside
                        // the 102-unit viewport.
                        curveTo(52.7904f, 101.469f, 52.5068f, 101.572f, 52.2232f, 101.572f)
                        curveTo(51.9117f, 101.572f, 51.601f, 101.448f, 51.3723f, 101.202f)
                        curveTo(50.9355f, 100.732f, 50.9625f, 99.9968f, 51.4322f, 99.5591f)
                        // Straight long edge. From the start (51.43, 99.56), each control point
                        // and the end is 9.60 right and 8.92 up from the point before, so the
                        // cubic is a line traced at even speed.
                        curveTo(61.0305f, 90.6353f, 70.6281f, 81.7107f, 80.2264f, 72.787f)
                        // The upper end is two cubics through (81.87, 72.84). This strip's inner
                        // end and those of the other lower-band strips sit near y 72.8, which
                        // forms the lower boundary of the unpainted middle.
                        curveTo(80.6945f, 72.3484f, 81.4297f, 72.3714f, 81.8683f, 72.8394f)
                        curveTo(82.3076f, 73.3075f, 82.2838f, 74.0419f, 81.8158f, 74.4812f)
                        curveTo(72.2158f, 83.4083f, 62.615f, 92.3345f, 53.0141f, 101.262f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Strip in the lower right, with end centres near (92.5, 78.1) and (75.2,
                        // 94.2), about 23.6 units apart. Both ends lie about 49.5 units from (51,
                        // 51), so this strip is a chord of the outer circle rather than stopping
                        // at an inner line.
                        moveTo(93.2657f, 78.9828f)
                        curveTo(87.5116f, 84.3328f, 81.7575f, 89.682f, 76.0034f, 95.032f)
                        curveTo(75.7796f, 95.2402f, 75.496f, 95.3427f, 75.2124f, 95.3427f)
                        curveTo(74.9009f, 95.3427f, 74.5903f, 95.2181f, 74.3616f, 94.9714f)
                        curveTo(73.9247f, 94.5017f, 73.9518f, 93.7673f, 74.4214f, 93.3296f)
                        // This long edge is written as a lineTo instead of a cubic with collinear
                        // controls. The result is the same kind of straight edge.
                        lineTo(91.6846f, 77.2812f)
                        curveTo(92.1534f, 76.8451f, 92.8887f, 76.8714f, 93.3264f, 77.341f)
                        curveTo(93.7632f, 77.8107f, 93.7362f, 78.546f, 93.2657f, 78.9828f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Longest strip, running from near the right edge to the bottom edge. Its
                        // end centres are near (98.6, 64.9) and (61.5, 99.3), about 50.6 units
                        // apart. Both ends fall about 49.5 units from (51, 51), so it is also a
                        // chord of the outer circle.
                        moveTo(99.4045f, 65.704f)
                        curveTo(87.0471f, 77.1958f, 74.6889f, 88.6876f, 62.3315f, 100.179f)
                        curveTo(62.1078f, 100.387f, 61.8242f, 100.49f, 61.5405f, 100.49f)
                        curveTo(61.2291f, 100.49f, 60.9184f, 100.366f, 60.6897f, 100.12f)
                        curveTo(60.2528f, 99.6499f, 60.2799f, 98.9147f, 60.7496f, 98.477f)
                        curveTo(73.1078f, 86.9852f, 85.4651f, 75.4934f, 97.8233f, 64.0016f)
                        curveTo(98.2922f, 63.5663f, 99.0274f, 63.5917f, 99.4651f, 64.0614f)
                        curveTo(99.902f, 64.5311f, 99.875f, 65.2663f, 99.4045f, 65.704f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Lower-band strip from an inner end near (72.9, 73.6) to an outer end
                        // near (44.5, 100.0), about 38.7 long. Its edge point (45.33, 100.84) is
                        // about 5.55 units, measured across the strips, from the matching point
                        // (53.01, 101.26) of the bottom strip before it. With a width of about
                        // 2.3, that leaves a gap of about 3.2 between strips.
                        moveTo(73.6742f, 74.4824f)
                        curveTo(64.2266f, 83.2693f, 54.7791f, 92.0562f, 45.3315f, 100.843f)
                        curveTo(45.1078f, 101.051f, 44.8242f, 101.155f, 44.5405f, 101.155f)
                        curveTo(44.2291f, 101.155f, 43.9184f, 101.03f, 43.6897f, 100.784f)
                        curveTo(43.2528f, 100.314f, 43.2799f, 99.5791f, 43.7496f, 99.1422f)
                        curveTo(53.1971f, 90.3554f, 62.6446f, 81.5685f, 72.0922f, 72.7816f)
                        curveTo(72.5619f, 72.3455f, 73.2971f, 72.3709f, 73.734f, 72.8406f)
                        curveTo(74.1709f, 73.3103f, 74.1438f, 74.0455f, 73.6742f, 74.4824f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Short strip at the right edge, with end centres near (100.5, 48.0) and
                        // (89.7, 58.0), about 14.7 long. The first long edge is a lineTo and the
                        // second is a cubic with collinear controls.
                        moveTo(101.282f, 48.8113f)
                        lineTo(90.5366f, 58.8022f)
                        curveTo(90.3128f, 59.0104f, 90.0292f, 59.1129f, 89.7456f, 59.1129f)
                        curveTo(89.4342f, 59.1129f, 89.1235f, 58.9883f, 88.8948f, 58.7416f)
                        curveTo(88.4579f, 58.2719f, 88.485f, 57.5375f, 88.9546f, 57.0998f)
                        curveTo(92.5366f, 53.7695f, 96.1186f, 50.4399f, 99.7005f, 47.1096f)
                        curveTo(100.169f, 46.6736f, 100.905f, 46.699f, 101.342f, 47.1695f)
                        curveTo(101.779f, 47.6391f, 101.751f, 48.3744f, 101.282f, 48.8113f)
                        close()
                    }
                    // Like every path here, this one sets stroke width, cap, join and miter next
                    // to the black even-odd fill.
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Lower-band strip from about (64.7, 73.6) to an outer end near (37.9,
                        // 98.6), about 36.7 long. Its point (38.66, 99.48) is again about 5.55
                        // units across from the previous lower strip's (45.33, 100.84), which
                        // keeps the spacing even.
                        moveTo(65.5314f, 74.4828f)
                        curveTo(56.574f, 82.814f, 47.6174f, 91.1451f, 38.66f, 99.4755f)
                        curveTo(38.4354f, 99.6828f, 38.1527f, 99.7861f, 37.8691f, 99.7861f)
                        curveTo(37.5576f, 99.7861f, 37.2469f, 99.6615f, 37.0182f, 99.4156f)
                        curveTo(36.5813f, 98.946f, 36.6076f, 98.2107f, 37.0772f, 97.773f)
                        curveTo(46.0346f, 89.4427f, 54.992f, 81.1115f, 63.9494f, 72.7812f)
                        curveTo(64.4191f, 72.3451f, 65.1543f, 72.3714f, 65.5912f, 72.841f)
                        curveTo(66.0281f, 73.3107f, 66.001f, 74.046f, 65.5314f, 74.4828f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Right-side strip with end centres near (99.6, 41.2) and (85.6, 54.3),
                        // about 19.2 long. The lowest point of its inner end, at y 55.43, matches
                        // that of the strip starting at (98.79, 35.99).
                        moveTo(100.405f, 42.0573f)
                        curveTo(95.7223f, 46.4122f, 91.0387f, 50.7671f, 86.3559f, 55.1228f)
                        curveTo(86.1322f, 55.3302f, 85.8486f, 55.4335f, 85.565f, 55.4335f)
                        curveTo(85.2535f, 55.4335f, 84.9428f, 55.3089f, 84.7141f, 55.063f)
                        curveTo(84.2773f, 54.5933f, 84.3043f, 53.8581f, 84.774f, 53.4204f)
                        curveTo(89.4576f, 49.0646f, 94.1404f, 44.7097f, 98.824f, 40.3548f)
                        curveTo(99.2928f, 39.9196f, 100.029f, 39.9458f, 100.466f, 40.4146f)
                        curveTo(100.903f, 40.8843f, 100.876f, 41.6196f, 100.405f, 42.0573f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Lower-band strip from about (56.6, 73.6) to (31.9, 96.6), about 33.7
                        // long. The first long edge is a plain lineTo from the start point.
                        moveTo(57.3883f, 74.4828f)
                        lineTo(32.7334f, 97.4099f)
                        curveTo(32.5096f, 97.6173f, 32.2252f, 97.7205f, 31.9424f, 97.7205f)
                        curveTo(31.6309f, 97.7205f, 31.3203f, 97.596f, 31.0908f, 97.3501f)
                        curveTo(30.6547f, 96.8804f, 30.6809f, 96.1451f, 31.1506f, 95.7074f)
                        curveTo(39.3695f, 88.0656f, 47.5883f, 80.4238f, 55.8072f, 72.7812f)
                        curveTo(56.276f, 72.3451f, 57.0121f, 72.3714f, 57.449f, 72.841f)
                        curveTo(57.8859f, 73.3107f, 57.8588f, 74.046f, 57.3883f, 74.4828f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Right-side strip from about (98.0, 35.1) to (77.4, 54.3), about 28.1
                        // long. Its inner end reaches x 76.14 at its leftmost, close to the x 75.5
                        // to 76 where the strips above it on this side stop.
                        moveTo(98.7904f, 35.9907f)
                        curveTo(91.933f, 42.3678f, 85.0756f, 48.7448f, 78.2182f, 55.1219f)
                        curveTo(77.9945f, 55.3293f, 77.7109f, 55.4325f, 77.4273f, 55.4325f)
                        curveTo(77.1158f, 55.4325f, 76.8051f, 55.308f, 76.5764f, 55.0621f)
                        curveTo(76.1396f, 54.5924f, 76.1666f, 53.8571f, 76.6363f, 53.4194f)
                        curveTo(83.4937f, 47.0424f, 90.3519f, 40.6662f, 97.2092f, 34.2891f)
                        curveTo(97.6781f, 33.853f, 98.4142f, 33.8793f, 98.851f, 34.3481f)
                        curveTo(99.2879f, 34.8186f, 99.2609f, 35.5539f, 98.7904f, 35.9907f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Lower-band strip from about (48.5, 73.6) to (26.6, 93.9), about 29.8
                        // long. Lower-band lengths fall step by step (39.3, 38.7, 36.7, 33.7,
                        // 29.8, ...). Each outer end follows the circle while each inner end stays
                        // on y 72.8.
                        moveTo(49.2496f, 74.4824f)
                        curveTo(41.9742f, 81.2504f, 34.698f, 88.0176f, 27.4218f, 94.7857f)
                        curveTo(27.198f, 94.9939f, 26.9136f, 95.0972f, 26.6308f, 95.0972f)
                        curveTo(26.3193f, 95.0972f, 26.0086f, 94.9726f, 25.78f, 94.7267f)
                        curveTo(25.3431f, 94.257f, 25.3693f, 93.5217f, 25.839f, 93.0849f)
                        curveTo(33.1152f, 86.3168f, 40.3914f, 79.5496f, 47.6677f, 72.7816f)
                        curveTo(48.1365f, 72.3455f, 48.8726f, 72.3709f, 49.3095f, 72.8406f)
                        curveTo(49.7463f, 73.3103f, 49.7193f, 74.0455f, 49.2496f, 74.4824f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Right-side strip from about (95.8, 29.6) to (76.8, 47.3), about 25.9
                        // long.
                        moveTo(96.553f, 30.4985f)
                        curveTo(90.2177f, 36.3878f, 83.8825f, 42.2763f, 77.5473f, 48.1649f)
                        // This inner end is rounded differently from the others. Three cubics pass
                        // through (76.76, 48.48), (75.585, 47.31) and (76.07, 46.36), each about
                        // 1.17 from a centre near (76.76, 47.31), which is half the strip width.
                        curveTo(77.3325f, 48.364f, 77.0497f, 48.4755f, 76.7563f, 48.4755f)
                        curveTo(76.1145f, 48.4755f, 75.585f, 47.955f, 75.585f, 47.314f)
                        curveTo(75.585f, 46.9214f, 75.7768f, 46.5747f, 76.071f, 46.364f)
                        curveTo(82.371f, 40.5083f, 88.6718f, 34.6526f, 94.9718f, 28.7968f)
                        curveTo(95.4407f, 28.3608f, 96.1768f, 28.387f, 96.6137f, 28.8567f)
                        curveTo(97.0505f, 29.3272f, 97.0235f, 30.0624f, 96.553f, 30.4985f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Lower-band strip from about (40.3, 73.6) to (21.8, 90.8), about 25.2
                        // long.
                        moveTo(41.1111f, 74.4837f)
                        curveTo(34.953f, 80.2107f, 28.7939f, 85.9369f, 22.6357f, 91.664f)
                        curveTo(22.412f, 91.8722f, 22.1275f, 91.9747f, 21.8448f, 91.9747f)
                        curveTo(21.5333f, 91.9747f, 21.2226f, 91.8501f, 20.9931f, 91.6042f)
                        curveTo(20.5571f, 91.1345f, 20.5833f, 90.3992f, 21.053f, 89.9615f)
                        curveTo(27.212f, 84.2345f, 33.3702f, 78.5083f, 39.5292f, 72.7812f)
                        curveTo(39.998f, 72.3451f, 40.7349f, 72.3714f, 41.171f, 72.841f)
                        curveTo(41.6079f, 73.3107f, 41.5808f, 74.046f, 41.1111f, 74.4837f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Right-side strip from about (93.0, 24.6) to (76.7, 39.8), about 22.2
                        // long. One long edge is a lineTo.
                        moveTo(93.7912f, 25.5012f)
                        curveTo(88.3707f, 30.5348f, 82.9494f, 35.5675f, 77.5289f, 40.6011f)
                        curveTo(77.3043f, 40.8093f, 77.0215f, 40.9118f, 76.7379f, 40.9118f)
                        curveTo(76.4265f, 40.9118f, 76.115f, 40.7872f, 75.8863f, 40.5405f)
                        curveTo(75.4502f, 40.07f, 75.4773f, 39.3356f, 75.9469f, 38.8987f)
                        lineTo(92.2092f, 23.7987f)
                        curveTo(92.6797f, 23.3626f, 93.415f, 23.3889f, 93.8519f, 23.8593f)
                        curveTo(94.2879f, 24.3298f, 94.2609f, 25.0643f, 93.7912f, 25.5012f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Lower-band strip from about (31.9, 73.9) to (17.5, 87.3), about 19.5
                        // long. Its inner end starts at y 74.79 and 73.09, about 0.3 below the
                        // matching points of the lower-band strips to its right (74.48 and 72.78).
                        moveTo(32.6402f, 74.7902f)
                        curveTo(27.8706f, 79.2263f, 23.1017f, 83.6615f, 18.332f, 88.0976f)
                        curveTo(18.1083f, 88.305f, 17.8238f, 88.4082f, 17.541f, 88.4082f)
                        curveTo(17.2296f, 88.4082f, 16.9189f, 88.2837f, 16.6894f, 88.0378f)
                        curveTo(16.2533f, 87.5681f, 16.2796f, 86.8328f, 16.7492f, 86.3951f)
                        curveTo(21.5189f, 81.9599f, 26.2886f, 77.5238f, 31.0583f, 73.0886f)
                        curveTo(31.5271f, 72.6509f, 32.2632f, 72.6787f, 32.7001f, 73.1476f)
                        curveTo(33.1369f, 73.6181f, 33.1107f, 74.3533f, 32.6402f, 74.7902f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Right-side strip from about (89.8, 20.1) to (76.7, 32.2), about 17.8
                        // long.
                        moveTo(90.5461f, 20.9421f)
                        curveTo(86.2076f, 24.9782f, 81.8682f, 29.0143f, 77.5297f, 33.0503f)
                        curveTo(77.3051f, 33.2585f, 77.0215f, 33.3618f, 76.7379f, 33.3618f)
                        curveTo(76.4264f, 33.3618f, 76.1158f, 33.2372f, 75.8871f, 32.9913f)
                        curveTo(75.4502f, 32.5216f, 75.4772f, 31.7864f, 75.9461f, 31.3495f)
                        curveTo(80.2846f, 27.3126f, 84.624f, 23.2765f, 88.9625f, 19.2405f)
                        curveTo(89.433f, 18.8044f, 90.1682f, 18.8298f, 90.6051f, 19.3003f)
                        curveTo(91.042f, 19.77f, 91.015f, 20.5044f, 90.5461f, 20.9421f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Lower-left strip from about (24.0, 73.7) to (13.7, 83.3), about 14.1
                        // long. One long edge is a lineTo.
                        moveTo(24.7663f, 74.5355f)
                        curveTo(21.3376f, 77.7256f, 17.9081f, 80.9158f, 14.4794f, 84.1051f)
                        curveTo(14.2556f, 84.3133f, 13.9712f, 84.4166f, 13.6884f, 84.4166f)
                        curveTo(13.3769f, 84.4166f, 13.0663f, 84.292f, 12.8376f, 84.0461f)
                        curveTo(12.4007f, 83.5764f, 12.4269f, 82.8412f, 12.8966f, 82.4043f)
                        lineTo(23.1835f, 72.8346f)
                        curveTo(23.654f, 72.3978f, 24.3892f, 72.424f, 24.8253f, 72.8937f)
                        curveTo(25.263f, 73.3633f, 25.2359f, 74.0986f, 24.7663f, 74.5355f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Strip from about (86.1, 16.0) to (73.4, 27.8), about 17.3 long. Its
                        // inner end stops on the y 28.6 line shared by the upper-band strips that
                        // follow, which forms the top of the unpainted middle.
                        moveTo(86.8396f, 16.8109f)
                        curveTo(82.6158f, 20.7395f, 78.3912f, 24.6682f, 74.1675f, 28.5977f)
                        curveTo(73.9437f, 28.8059f, 73.6601f, 28.9092f, 73.3765f, 28.9092f)
                        curveTo(73.065f, 28.9092f, 72.7544f, 28.7846f, 72.5257f, 28.5387f)
                        curveTo(72.0888f, 28.0691f, 72.1158f, 27.3338f, 72.5855f, 26.8969f)
                        curveTo(76.8093f, 22.9682f, 81.0339f, 19.0387f, 85.2576f, 15.11f)
                        curveTo(85.7265f, 14.6731f, 86.4626f, 14.6994f, 86.8994f, 15.169f)
                        curveTo(87.3363f, 15.6395f, 87.3093f, 16.3748f, 86.8396f, 16.8109f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Left-side strip from about (18.8, 71.0) to (10.3, 78.8), about 11.6
                        // long, one of the shortest in the image.
                        moveTo(19.5409f, 71.8226f)
                        curveTo(16.7229f, 74.4463f, 13.9048f, 77.0709f, 11.0868f, 79.6947f)
                        curveTo(10.863f, 79.9029f, 10.5794f, 80.0062f, 10.2958f, 80.0062f)
                        curveTo(9.9843f, 80.0062f, 9.6745f, 79.8816f, 9.445f, 79.6357f)
                        curveTo(9.0081f, 79.1668f, 9.0343f, 78.4316f, 9.504f, 77.9939f)
                        curveTo(12.322f, 75.3701f, 15.1393f, 72.7455f, 17.9573f, 70.1217f)
                        curveTo(18.427f, 69.6849f, 19.1614f, 69.7111f, 19.5991f, 70.1808f)
                        curveTo(20.0368f, 70.6496f, 20.0106f, 71.3849f, 19.5409f, 71.8226f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Upper-band strip from about (81.9, 12.3) to (65.2, 27.8), about 22.7
                        // long, with its inner end on the y 28.6 line.
                        moveTo(82.6845f, 13.1136f)
                        curveTo(77.1329f, 18.2751f, 71.5804f, 23.4366f, 66.0288f, 28.598f)
                        curveTo(65.805f, 28.8062f, 65.5214f, 28.9087f, 65.2378f, 28.9087f)
                        curveTo(64.9263f, 28.9087f, 64.6157f, 28.7841f, 64.387f, 28.5374f)
                        curveTo(63.9501f, 28.0677f, 63.9772f, 27.3333f, 64.4468f, 26.8956f)
                        curveTo(69.9985f, 21.7349f, 75.5509f, 16.5734f, 81.1026f, 11.412f)
                        curveTo(81.5722f, 10.9759f, 82.3075f, 11.0021f, 82.7444f, 11.4726f)
                        curveTo(83.1821f, 11.9423f, 83.1542f, 12.6767f, 82.6845f, 13.1136f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Left-side strip from about (15.7, 66.3) to (7.4, 74.0). At about 11.3
                        // between end centres, it is the shortest strip. One long edge is a
                        // lineTo.
                        moveTo(16.4395f, 67.1324f)
                        curveTo(13.6797f, 69.7029f, 10.9199f, 72.2726f, 8.16f, 74.8431f)
                        curveTo(7.9363f, 75.0513f, 7.6527f, 75.1545f, 7.369f, 75.1545f)
                        curveTo(7.0576f, 75.1545f, 6.7477f, 75.03f, 6.5182f, 74.784f)
                        curveTo(6.0813f, 74.3152f, 6.1076f, 73.58f, 6.5773f, 73.1422f)
                        lineTo(14.8568f, 65.4324f)
                        curveTo(15.3264f, 64.9947f, 16.0609f, 65.0226f, 16.4986f, 65.4906f)
                        curveTo(16.9354f, 65.9603f, 16.9092f, 66.6955f, 16.4395f, 67.1324f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Upper-band strip from about (77.3, 9.0) to (57.1, 27.8), about 27.5
                        // long.
                        moveTo(78.0605f, 9.84449f)
                        curveTo(71.3367f, 16.0953f, 64.6129f, 22.3469f, 57.8891f, 28.5986f)
                        curveTo(57.6654f, 28.8068f, 57.3818f, 28.9092f, 57.0982f, 28.9092f)
                        curveTo(56.7867f, 28.9092f, 56.476f, 28.7847f, 56.2473f, 28.5379f)
                        curveTo(55.8105f, 28.0683f, 55.8375f, 27.3338f, 56.3072f, 26.8961f)
                        curveTo(63.031f, 20.6453f, 69.7555f, 14.3937f, 76.4793f, 8.1428f)
                        curveTo(76.9482f, 7.706f, 77.6834f, 7.733f, 78.1203f, 8.2027f)
                        curveTo(78.558f, 8.6724f, 78.5301f, 9.4076f, 78.0605f, 9.8445f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Left-side strip from about (15.2, 59.2) to (5.0, 68.7), about 13.9 long.
                        // Its inner end stops around x 14 to 16, like the other left-side strips.
                        moveTo(15.9493f, 60.0326f)
                        curveTo(12.5477f, 63.1933f, 9.1452f, 66.3548f, 5.7435f, 69.5162f)
                        curveTo(5.5198f, 69.7244f, 5.2362f, 69.8269f, 4.9534f, 69.8269f)
                        curveTo(4.6419f, 69.8269f, 4.3313f, 69.7023f, 4.1018f, 69.4556f)
                        curveTo(3.6649f, 68.9859f, 3.6919f, 68.2507f, 4.1624f, 67.8138f)
                        curveTo(7.564f, 64.6531f, 10.9657f, 61.4916f, 14.3673f, 58.331f)
                        curveTo(14.837f, 57.8925f, 15.5722f, 57.9212f, 16.0091f, 58.3908f)
                        curveTo(16.446f, 58.8605f, 16.419f, 59.5957f, 15.9493f, 60.0326f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Upper-band strip from about (72.1, 6.2) to (49.0, 27.7), about 31.6
                        // long. Upper-band lengths grow toward the top centre (22.7, 27.5, 31.6,
                        // 35.0, 37.3, 38.5) as the outer ends climb the circle and the inner ends
                        // stay on y 28.6.
                        moveTo(72.9248f, 7.08094f)
                        curveTo(65.2059f, 14.2531f, 57.4879f, 21.4252f, 49.769f, 28.5973f)
                        curveTo(49.5444f, 28.8055f, 49.2617f, 28.908f, 48.978f, 28.908f)
                        curveTo(48.6666f, 28.908f, 48.3559f, 28.7834f, 48.1272f, 28.5367f)
                        curveTo(47.6903f, 28.067f, 47.7174f, 27.3318f, 48.1871f, 26.8949f)
                        curveTo(55.9059f, 19.7227f, 63.6239f, 12.5506f, 71.3428f, 5.3785f)
                        curveTo(71.8133f, 4.9424f, 72.5477f, 4.9695f, 72.9846f, 5.4391f)
                        curveTo(73.4215f, 5.9088f, 73.3944f, 6.6441f, 72.9248f, 7.0809f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Left-side strip from about (14.9, 51.8) to (3.1, 62.8), about 16.1 long.
                        moveTo(15.7285f, 52.6639f)
                        curveTo(11.7916f, 56.3253f, 7.8539f, 59.986f, 3.917f, 63.6475f)
                        curveTo(3.6932f, 63.8557f, 3.4088f, 63.9581f, 3.126f, 63.9581f)
                        curveTo(2.8145f, 63.9581f, 2.5039f, 63.8335f, 2.2744f, 63.5876f)
                        curveTo(1.8383f, 63.118f, 1.8645f, 62.3827f, 2.3342f, 61.945f)
                        curveTo(6.2711f, 58.2835f, 10.2088f, 54.6229f, 14.1457f, 50.9622f)
                        curveTo(14.6162f, 50.5237f, 15.3514f, 50.5516f, 15.7883f, 51.0213f)
                        curveTo(16.2244f, 51.4917f, 16.1981f, 52.2262f, 15.7285f, 52.6639f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Upper-band strip from about (66.4, 4.0) to (40.8, 27.7), about 35.0
                        // long.
                        moveTo(67.2107f, 4.78879f)
                        curveTo(58.6755f, 12.7257f, 50.1402f, 20.6617f, 41.605f, 28.5986f)
                        curveTo(41.3812f, 28.806f, 41.0976f, 28.9093f, 40.814f, 28.9093f)
                        curveTo(40.5025f, 28.9093f, 40.1919f, 28.7847f, 39.9632f, 28.5388f)
                        curveTo(39.5263f, 28.0691f, 39.5533f, 27.3339f, 40.023f, 26.8962f)
                        curveTo(48.5501f, 18.9667f, 57.0779f, 11.038f, 65.605f, 3.1093f)
                        curveTo(66.0705f, 2.6765f, 66.8091f, 2.6871f, 67.2476f, 3.1454f)
                        curveTo(67.6869f, 3.6044f, 67.6886f, 4.3191f, 67.2353f, 4.7642f)
                        // This last cubic spans only about 0.035 units, from (67.2353, 4.7642) to
                        // the start point (67.2107, 4.7888), so the outline ends exactly on its
                        // start.
                        curveTo(67.2271f, 4.7724f, 67.2189f, 4.7806f, 67.2107f, 4.7888f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Left-side strip from about (17.0, 42.3) to (2.0, 56.3), about 20.5 long.
                        // Its inner end, near x 16.2 to 17.9, reaches a little further right than
                        // the left-side strips just above and below it.
                        moveTo(17.8014f, 43.1638f)
                        curveTo(12.7908f, 47.822f, 7.7793f, 52.481f, 2.7686f, 57.1392f)
                        curveTo(2.5448f, 57.3474f, 2.2612f, 57.4499f, 1.9785f, 57.4499f)
                        curveTo(1.667f, 57.4499f, 1.3563f, 57.3253f, 1.1268f, 57.0785f)
                        curveTo(0.6908f, 56.6089f, 0.717f, 55.8744f, 1.1875f, 55.4367f)
                        curveTo(6.1981f, 50.7785f, 11.2096f, 46.1203f, 16.2203f, 41.4621f)
                        curveTo(16.6899f, 41.0236f, 17.4244f, 41.0515f, 17.8612f, 41.522f)
                        curveTo(18.2981f, 41.9917f, 18.2711f, 42.7269f, 17.8014f, 43.1638f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Upper-band strip from about (60.0, 2.3) to (32.7, 27.7), about 37.3
                        // long.
                        moveTo(60.801f, 3.18865f)
                        curveTo(51.6887f, 11.6583f, 42.5772f, 20.1288f, 33.4649f, 28.5985f)
                        curveTo(33.2411f, 28.8067f, 32.9575f, 28.9091f, 32.6747f, 28.9091f)
                        curveTo(32.3633f, 28.9091f, 32.0526f, 28.7846f, 31.8231f, 28.5378f)
                        curveTo(31.387f, 28.0682f, 31.4133f, 27.3329f, 31.8838f, 26.896f)
                        curveTo(40.9952f, 18.4264f, 50.1075f, 9.9559f, 59.219f, 1.4862f)
                        curveTo(59.6887f, 1.0501f, 60.4247f, 1.0764f, 60.8608f, 1.5469f)
                        curveTo(61.2977f, 2.0165f, 61.2706f, 2.7518f, 60.801f, 3.1886f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Left-side strip from about (14.6, 37.0) to (1.8, 48.9), about 17.6 long.
                        // Its control points reach x 0.46, close to the left edge of the viewport.
                        moveTo(15.4252f, 37.802f)
                        curveTo(11.1301f, 41.7971f, 6.835f, 45.7914f, 2.5399f, 49.7856f)
                        curveTo(2.3161f, 49.9938f, 2.0317f, 50.0971f, 1.7489f, 50.0971f)
                        curveTo(1.4375f, 50.0971f, 1.1268f, 49.9725f, 0.8981f, 49.7266f)
                        curveTo(0.4612f, 49.2569f, 0.4875f, 48.5217f, 0.9571f, 48.0848f)
                        curveTo(5.2522f, 44.0905f, 9.5473f, 40.0955f, 13.8424f, 36.1012f)
                        curveTo(14.3121f, 35.6627f, 15.0481f, 35.6897f, 15.4842f, 36.1602f)
                        curveTo(15.9211f, 36.6299f, 15.8948f, 37.3651f, 15.4252f, 37.802f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Upper-band strip from about (52.7, 1.5) to (24.5, 27.7), the longest of
                        // the upper band at about 38.5. A control point reaches y 0.29, at the top
                        // of the viewport.
                        moveTo(53.5246f, 2.36769f)
                        curveTo(44.1254f, 11.1111f, 34.7262f, 19.8538f, 25.327f, 28.5972f)
                        curveTo(25.1033f, 28.8054f, 24.8188f, 28.9087f, 24.536f, 28.9087f)
                        curveTo(24.2246f, 28.9087f, 23.9139f, 28.7841f, 23.6852f, 28.5382f)
                        curveTo(23.2483f, 28.0685f, 23.2746f, 27.3333f, 23.7442f, 26.8964f)
                        curveTo(33.127f, 18.1693f, 42.5098f, 9.4431f, 51.8926f, 0.716f)
                        curveTo(52.3533f, 0.2874f, 53.0721f, 0.2988f, 53.5139f, 0.7456f)
                        curveTo(53.9557f, 1.1923f, 53.9656f, 1.9046f, 53.5328f, 2.3595f)
                        // A final cubic of about 0.01 units brings the outline back to the start
                        // point before close().
                        curveTo(53.5303f, 2.362f, 53.527f, 2.3652f, 53.5246f, 2.3677f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Left-side strip from about (12.3, 31.6) to (2.9, 40.3), about 12.9 long.
                        // One long edge is a lineTo.
                        moveTo(13.0636f, 32.4347f)
                        curveTo(9.9243f, 35.3527f, 6.7849f, 38.2707f, 3.6456f, 41.1888f)
                        curveTo(3.4218f, 41.397f, 3.1382f, 41.4994f, 2.8554f, 41.4994f)
                        curveTo(2.5439f, 41.4994f, 2.2333f, 41.3748f, 2.0038f, 41.1281f)
                        curveTo(1.5677f, 40.6584f, 1.5939f, 39.9232f, 2.0644f, 39.4863f)
                        lineTo(11.4816f, 30.733f)
                        curveTo(11.9513f, 30.2953f, 12.6866f, 30.3232f, 13.1234f, 30.7929f)
                        curveTo(13.5603f, 31.2625f, 13.5333f, 31.9978f, 13.0636f, 32.4347f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Upper-band strip from about (44.0, 2.0) to (16.4, 27.7), about 37.8
                        // long.
                        moveTo(44.8172f, 2.89338f)
                        curveTo(35.6041f, 11.4614f, 26.3918f, 20.0303f, 17.1787f, 28.5983f)
                        curveTo(16.9549f, 28.8057f, 16.6705f, 28.909f, 16.3877f, 28.909f)
                        curveTo(16.0762f, 28.909f, 15.7656f, 28.7844f, 15.5361f, 28.5385f)
                        curveTo(15.1f, 28.0688f, 15.1262f, 27.3335f, 15.5959f, 26.8958f)
                        curveTo(24.809f, 18.3278f, 34.0222f, 9.7598f, 43.2353f, 1.1917f)
                        curveTo(43.7049f, 0.7557f, 44.4402f, 0.7811f, 44.8771f, 1.2508f)
                        curveTo(45.3148f, 1.7212f, 45.2869f, 2.4565f, 44.8172f, 2.8934f)
                        close()
                    }
                    path(
                        fill = SolidColor(Color(0xFF000000)),
                        strokeLineWidth = 1.0f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Miter,
                        strokeLineMiter = 1.0f,
                        pathFillType = PathFillType.EvenOdd
                    ) {
                        // Upper-left strip from about (32.5, 5.2) to (6.8, 29.1), about 35.2 long.
                        // Both ends lie about 49.4 units from (51, 51), so like the longest
                        // lower-right strip it is a chord of the outer circle rather than stopping
                        // at an inner line.
                        moveTo(33.3318f, 6.0071f)
                        curveTo(24.7499f, 13.9882f, 16.1679f, 21.9686f, 7.5859f, 29.9497f)
                        curveTo(7.3622f, 30.1571f, 7.0777f, 30.2604f, 6.795f, 30.2604f)
                        curveTo(6.4835f, 30.2604f, 6.1728f, 30.1358f, 5.9433f, 29.8899f)
                        curveTo(5.5072f, 29.4202f, 5.5335f, 28.685f, 6.0031f, 28.2473f)
                        curveTo(14.5851f, 20.2661f, 23.1671f, 12.2858f, 31.749f, 4.3046f)
                        curveTo(32.2187f, 3.8686f, 32.9548f, 3.8948f, 33.3909f, 4.3645f)
                        curveTo(33.8277f, 4.8342f, 33.8015f, 5.5694f, 33.3318f, 6.0071f)
                        close()
                    }
                }
            }
        }.build()

        // Returns the vector that was just stored. build() produces a non-null ImageVector, so the
        // !! only restates this for the compiler.
        return _LightControlLogo!!
    }

/**
 * Renders the property in the Android Studio preview pane. It reads the same cached getter, so
 * recompositions after the first reuse one ImageVector.
 */
@Preview
@Composable
private fun VectorPreview() {
    // No size modifier is given, so Image uses the vector's default 102 by 102 dp. A null
    // contentDescription leaves the image with no label for accessibility services.
    Image(
        imageVector = LightControlLogo,
        contentDescription = null
    )
}
