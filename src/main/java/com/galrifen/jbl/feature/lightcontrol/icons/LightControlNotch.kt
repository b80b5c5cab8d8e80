/*
 * Builds a 40 by 60 dp vector image of 19 thin, filled, rounded bars and caches it so the drawing
 * is assembled only once. The public LightControlNotch getter checks the private nullable field at
 * the bottom of the file. On the first read it runs the ImageVector builder, stores the result
 * there and returns it, and every later read returns that stored instance. Each bar sits in its
 * own horizontal band and tilts slightly upward to the right. The bars' right ends move steadily
 * right from top to bottom. The first two bars are black and the rest cyan. A private preview
 * composable renders the image for design-time tooling only.
 */
package com.galrifen.jbl.feature.lightcontrol.icons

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Getter-only property with no setter, so callers can read the image but cannot replace it; the
 * cached value lives in the private field below.
 */
val LightControlNotch: ImageVector
    get() {
        // Only this getter writes the field, so once it is non-null it keeps the same ImageVector,
        // and each read after the first returns that identical object without rebuilding any
        // paths.
        if (_LightControlNotch != null) {
            // The !! is needed because Kotlin does not smart-cast a mutable top-level var after a
            // null check, even a private one; the check on the line above is what makes it hold
            // here.
            return _LightControlNotch!!
        }
        // Viewport and default size match in both axes, so one path unit equals one dp at the
        // default size; for example, path point (20, 30) lands at the centre of the 40 by 60 dp
        // box.
        _LightControlNotch = Builder(
            name = "LightControlNotch", defaultWidth = 40.0.dp, defaultHeight = 60.0.dp,
            viewportWidth = 40.0f, viewportHeight = 60.0f
        ).apply {
            // A group with no arguments applies no rotation, scale, translation or clip, so every
            // coordinate below is used exactly as written and the group only collects the bars
            // into one node.
            group {
                // In every path here, stroke is null, so only the fill is painted and the stroke
                // width, cap, join and miter settings have no visible effect. EvenOdd gives the
                // same result as nonzero because each path is one closed outline that does not
                // cross itself. This first black bar occupies the band y 7.2 to 9.7.
                path(
                    fill = SolidColor(Color.Black),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    // Trace of the outline: it starts at the lower-left end (1.564, 9.679) and
                    // rounds the left cap through (0.681, 8.873) to the top-left corner (1.486,
                    // 7.989). It runs along the top edge to (18.583, 7.206), rounds the right cap
                    // through (19.466, 8.013), and returns along the bottom edge. The bar is
                    // therefore about 18.8 units wide and 1.7 thick.
                    moveTo(1.56419f, 9.67893f)
                    curveTo(1.4486f, 9.6847f, 1.3388f, 9.6658f, 1.2363f, 9.6281f)
                    curveTo(0.9257f, 9.515f, 0.697f, 9.224f, 0.6806f, 8.8732f)
                    curveTo(0.6593f, 8.4068f, 1.0199f, 8.0117f, 1.4863f, 7.9888f)
                    // Both control points lie on the line between the end points at one third and
                    // two thirds of its length. For example, 1.4863 + 17.0967 / 3 = 7.1855, and
                    // the slope stays about -0.0458 throughout. The cubic therefore draws a
                    // straight edge that rises 0.78 units over 17.1.
                    curveTo(7.1855f, 7.7281f, 12.8839f, 7.4675f, 18.583f, 7.206f)
                    curveTo(19.0503f, 7.1847f, 19.4445f, 7.5453f, 19.4658f, 8.0125f)
                    curveTo(19.4871f, 8.4789f, 19.1273f, 8.8748f, 18.6601f, 8.8953f)
                    // The last curve ends at the start point rounded to four decimals (9.6789
                    // against 9.67893), so close() only joins a gap of a few hundred-thousandths
                    // of a unit.
                    curveTo(12.9617f, 9.1568f, 7.2626f, 9.4183f, 1.5642f, 9.6789f)
                    close()
                }
                // The second black bar has the same outline shape as the first, shifted about 0.36
                // right and 3.16 down, filling the band y 10.4 to 12.8.
                path(
                    fill = SolidColor(Color.Black),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(1.92763f, 12.8427f)
                    curveTo(1.8129f, 12.8485f, 1.7022f, 12.8296f, 1.6006f, 12.7927f)
                    curveTo(1.2899f, 12.6796f, 1.0612f, 12.3878f, 1.0448f, 12.037f)
                    curveTo(1.0235f, 11.5706f, 1.385f, 11.1755f, 1.8514f, 11.1534f)
                    curveTo(7.5489f, 10.8952f, 13.2473f, 10.6362f, 18.9448f, 10.378f)
                    curveTo(19.4121f, 10.355f, 19.8063f, 10.7173f, 19.8276f, 11.1837f)
                    curveTo(19.8489f, 11.6501f, 19.4883f, 12.0452f, 19.0211f, 12.0673f)
                    curveTo(13.3235f, 12.3255f, 7.6252f, 12.5845f, 1.9276f, 12.8427f)
                    close()
                }
                // Every remaining path uses Color(0xFF00FFFF). In Compose's ARGB packing that is
                // alpha FF (fully opaque), red 00, and green and blue FF, which is cyan. This bar
                // fills the band y 13.5 to 16.0, directly below the two black bars.
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(2.38368f, 16.0143f)
                    curveTo(2.2689f, 16.02f, 2.1583f, 16.0012f, 2.0566f, 15.9643f)
                    curveTo(1.746f, 15.8512f, 1.5173f, 15.5594f, 1.5009f, 15.2086f)
                    curveTo(1.4796f, 14.7422f, 1.8411f, 14.3471f, 2.3074f, 14.3249f)
                    curveTo(8.0189f, 14.0668f, 13.7304f, 13.8077f, 19.4419f, 13.5479f)
                    curveTo(19.9075f, 13.525f, 20.3025f, 13.8889f, 20.3247f, 14.3553f)
                    curveTo(20.3452f, 14.8208f, 19.9837f, 15.2167f, 19.5181f, 15.2372f)
                    curveTo(13.8066f, 15.4963f, 8.0952f, 15.7553f, 2.3837f, 16.0143f)
                    close()
                }
                // Path order is not top to bottom: this bar, at y 0.86 to 3.0, is the topmost one.
                // No two bands overlap vertically, so drawing order does not change the picture.
                // Its left end starts near x 7.15, which leaves it only about 11.8 units wide.
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(8.03832f, 3.00675f)
                    curveTo(7.9227f, 3.0125f, 7.8105f, 2.9936f, 7.708f, 2.9559f)
                    curveTo(7.4039f, 2.8453f, 7.1752f, 2.5666f, 7.149f, 2.2264f)
                    curveTo(7.1146f, 1.7707f, 7.4408f, 1.3715f, 7.8957f, 1.3231f)
                    // This outline has one extra, very short curve, about 0.016 units long,
                    // between the left cap and the top edge. That gives it eight curves where the
                    // other bars have seven, with no visible difference at icon size.
                    curveTo(7.9014f, 1.3223f, 7.9072f, 1.3223f, 7.9121f, 1.3215f)
                    curveTo(11.3006f, 1.1674f, 14.6891f, 1.0133f, 18.0777f, 0.8584f)
                    curveTo(18.5441f, 0.8363f, 18.94f, 1.1986f, 18.9613f, 1.6649f)
                    curveTo(18.9826f, 2.1313f, 18.6211f, 2.5272f, 18.1547f, 2.5469f)
                    curveTo(14.7826f, 2.7002f, 11.4105f, 2.8535f, 8.0383f, 3.0067f)
                    close()
                }
                // This second bar from the top (y 4.0 to 6.5) reaches furthest left of all, to
                // about x 0.38, and is about 18.8 units wide.
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(1.25973f, 6.5058f)
                    curveTo(1.1442f, 6.5115f, 1.0335f, 6.4927f, 0.9319f, 6.455f)
                    curveTo(0.6212f, 6.3427f, 0.3925f, 6.0509f, 0.3769f, 5.7001f)
                    curveTo(0.3548f, 5.2328f, 0.7155f, 4.8386f, 1.1819f, 4.8156f)
                    curveTo(6.8909f, 4.5566f, 12.5999f, 4.2968f, 18.3089f, 4.0361f)
                    curveTo(18.7778f, 4.014f, 19.1712f, 4.3763f, 19.1925f, 4.8427f)
                    curveTo(19.2138f, 5.3091f, 18.8532f, 5.7042f, 18.3868f, 5.7255f)
                    curveTo(12.6778f, 5.9853f, 6.9688f, 6.246f, 1.2597f, 6.5058f)
                    close()
                }
                // From this path on, the bars follow top-to-bottom order. Each band lies between
                // about 2.9 and 3.2 units below the previous one; here, the start points go from y
                // 19.18 to 22.34 and then 25.49. Both bar ends keep moving right.
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(2.93626f, 19.1844f)
                    curveTo(2.8207f, 19.1902f, 2.7109f, 19.1713f, 2.6084f, 19.1336f)
                    curveTo(2.2977f, 19.0205f, 2.069f, 18.7295f, 2.0527f, 18.3787f)
                    curveTo(2.0313f, 17.9123f, 2.392f, 17.5164f, 2.8584f, 17.4943f)
                    curveTo(8.601f, 17.2311f, 14.3428f, 16.9672f, 20.0846f, 16.7041f)
                    curveTo(20.551f, 16.682f, 20.9469f, 17.0426f, 20.9682f, 17.509f)
                    curveTo(20.9895f, 17.9754f, 20.6289f, 18.3713f, 20.1625f, 18.3934f)
                    curveTo(14.4207f, 18.6566f, 8.6781f, 18.9205f, 2.9363f, 19.1844f)
                    close()
                }
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(3.59544f, 22.3426f)
                    curveTo(3.4799f, 22.3484f, 3.37f, 22.3295f, 3.2676f, 22.2926f)
                    curveTo(2.9569f, 22.1795f, 2.729f, 21.8885f, 2.7118f, 21.5377f)
                    curveTo(2.6905f, 21.0713f, 3.0512f, 20.6754f, 3.5184f, 20.6533f)
                    curveTo(9.3168f, 20.3861f, 15.1151f, 20.1197f, 20.9143f, 19.8525f)
                    curveTo(21.3799f, 19.8312f, 21.7766f, 20.191f, 21.7979f, 20.6582f)
                    curveTo(21.8192f, 21.1254f, 21.4586f, 21.5205f, 20.9922f, 21.5418f)
                    curveTo(15.193f, 21.809f, 9.3946f, 22.0762f, 3.5954f, 22.3426f)
                    close()
                }
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(4.40111f, 25.4926f)
                    curveTo(4.2855f, 25.4983f, 4.1757f, 25.4795f, 4.0732f, 25.4426f)
                    curveTo(3.7626f, 25.3295f, 3.5339f, 25.0377f, 3.5175f, 24.6877f)
                    curveTo(3.4962f, 24.2213f, 3.8568f, 23.8254f, 4.3232f, 23.8032f)
                    curveTo(10.1945f, 23.5336f, 16.0659f, 23.2647f, 21.938f, 22.995f)
                    curveTo(22.4036f, 22.9737f, 22.7986f, 23.3344f, 22.82f, 23.8008f)
                    curveTo(22.8421f, 24.2663f, 22.4814f, 24.6623f, 22.015f, 24.6836f)
                    curveTo(16.1437f, 24.9532f, 10.2724f, 25.2229f, 4.4011f, 25.4926f)
                    close()
                }
                // Widths grow through the middle bands because the left ends advance more slowly
                // than the right ends. Here the bar runs from x 4.48 to 24.13, about 19.6 wide,
                // against about 18.9 three bands higher.
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(5.36693f, 28.6354f)
                    curveTo(5.2514f, 28.6412f, 5.1415f, 28.6223f, 5.0391f, 28.5854f)
                    curveTo(4.7284f, 28.4723f, 4.5005f, 28.1813f, 4.4833f, 27.8305f)
                    curveTo(4.462f, 27.3633f, 4.8227f, 26.9682f, 5.2891f, 26.9461f)
                    curveTo(11.2743f, 26.6699f, 17.2587f, 26.3945f, 23.2432f, 26.1182f)
                    curveTo(23.7087f, 26.0953f, 24.1054f, 26.4576f, 24.1268f, 26.924f)
                    curveTo(24.1481f, 27.3904f, 23.7874f, 27.7863f, 23.321f, 27.8076f)
                    curveTo(17.3366f, 28.0838f, 11.3514f, 28.36f, 5.3669f, 28.6354f)
                    close()
                }
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(6.50289f, 31.7712f)
                    curveTo(6.3873f, 31.7769f, 6.2767f, 31.7581f, 6.175f, 31.7204f)
                    curveTo(5.8644f, 31.6081f, 5.6357f, 31.3155f, 5.6201f, 30.9655f)
                    curveTo(5.598f, 30.4983f, 5.9586f, 30.104f, 6.425f, 30.081f)
                    curveTo(12.5996f, 29.8007f, 18.7734f, 29.5196f, 24.9472f, 29.2392f)
                    curveTo(25.4152f, 29.2171f, 25.8095f, 29.5794f, 25.8308f, 30.0458f)
                    curveTo(25.8521f, 30.5122f, 25.4922f, 30.9065f, 25.025f, 30.9294f)
                    curveTo(18.8513f, 31.2097f, 12.6767f, 31.4901f, 6.5029f, 31.7712f)
                    close()
                }
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(7.84935f, 34.8949f)
                    curveTo(7.7338f, 34.9006f, 7.6239f, 34.8817f, 7.5215f, 34.8449f)
                    curveTo(7.2108f, 34.7317f, 6.9821f, 34.4399f, 6.9657f, 34.0899f)
                    curveTo(6.9444f, 33.6227f, 7.3051f, 33.2276f, 7.7715f, 33.2055f)
                    curveTo(14.2371f, 32.9088f, 20.7026f, 32.6121f, 27.1682f, 32.3154f)
                    curveTo(27.633f, 32.294f, 28.0305f, 32.6547f, 28.0518f, 33.1211f)
                    curveTo(28.0723f, 33.5867f, 27.7125f, 33.9826f, 27.2461f, 34.0055f)
                    curveTo(20.7805f, 34.3014f, 14.3149f, 34.5981f, 7.8494f, 34.8949f)
                    close()
                }
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(9.44625f, 38.0067f)
                    curveTo(9.3307f, 38.0124f, 9.22f, 37.9936f, 9.1184f, 37.9567f)
                    curveTo(8.8077f, 37.8436f, 8.579f, 37.5518f, 8.5635f, 37.2009f)
                    curveTo(8.5413f, 36.7345f, 8.902f, 36.3395f, 9.3684f, 36.3173f)
                    curveTo(16.2528f, 36.0042f, 23.1372f, 35.6911f, 30.0217f, 35.378f)
                    curveTo(30.4864f, 35.355f, 30.8831f, 35.7165f, 30.9036f, 36.1837f)
                    curveTo(30.9249f, 36.6509f, 30.5643f, 37.0452f, 30.0979f, 37.0673f)
                    curveTo(23.2143f, 37.3805f, 16.3299f, 37.6936f, 9.4462f, 38.0067f)
                    close()
                }
                // This band, y 38.4 to 41.1, holds the widest bar: it runs from x 10.47 to 33.85,
                // about 23.4 units.
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(11.3545f, 41.1132f)
                    curveTo(11.2389f, 41.119f, 11.1282f, 41.1001f, 11.0266f, 41.0624f)
                    curveTo(10.7159f, 40.9501f, 10.4872f, 40.6575f, 10.4717f, 40.3075f)
                    curveTo(10.4495f, 39.8403f, 10.8102f, 39.446f, 11.2766f, 39.4231f)
                    curveTo(18.5086f, 39.0944f, 25.7397f, 38.7641f, 32.9717f, 38.4346f)
                    curveTo(33.4331f, 38.4124f, 33.8323f, 38.7739f, 33.8536f, 39.2403f)
                    curveTo(33.8741f, 39.7075f, 33.5143f, 40.1026f, 33.0479f, 40.1239f)
                    curveTo(25.8168f, 40.4534f, 18.5856f, 40.7837f, 11.3545f, 41.1132f)
                    close()
                }
                // From here down, the left ends advance faster than the right ends, so bars
                // shrink. This one runs from x 12.73 to 34.85, about 22.1 wide, and the next is
                // about 20.2.
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(13.6113f, 44.1966f)
                    curveTo(13.4957f, 44.2015f, 13.3851f, 44.1826f, 13.2834f, 44.1457f)
                    curveTo(12.9728f, 44.0326f, 12.7441f, 43.7408f, 12.7285f, 43.39f)
                    curveTo(12.7064f, 42.9236f, 13.067f, 42.5285f, 13.5334f, 42.5064f)
                    curveTo(20.3457f, 42.1966f, 27.1572f, 41.8859f, 33.9695f, 41.5752f)
                    curveTo(34.4326f, 41.5523f, 34.8301f, 41.9154f, 34.8515f, 42.3818f)
                    curveTo(34.8736f, 42.8474f, 34.5121f, 43.2425f, 34.0457f, 43.2638f)
                    curveTo(27.2342f, 43.5744f, 20.4228f, 43.8859f, 13.6113f, 44.1966f)
                    close()
                }
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(16.2468f, 47.2667f)
                    curveTo(16.1312f, 47.2725f, 16.0214f, 47.2536f, 15.9189f, 47.2167f)
                    curveTo(15.6083f, 47.1036f, 15.3796f, 46.8118f, 15.3632f, 46.4618f)
                    curveTo(15.3419f, 45.9946f, 15.7025f, 45.5995f, 16.1689f, 45.5774f)
                    curveTo(22.3443f, 45.2938f, 28.5189f, 45.011f, 34.6944f, 44.7274f)
                    curveTo(35.1607f, 44.7069f, 35.5575f, 45.0659f, 35.578f, 45.5331f)
                    curveTo(35.5993f, 45.9995f, 35.2394f, 46.3954f, 34.7722f, 46.4167f)
                    curveTo(28.5968f, 46.7003f, 22.4214f, 46.9831f, 16.2468f, 47.2667f)
                    close()
                }
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(19.4001f, 50.3087f)
                    curveTo(19.2846f, 50.3145f, 19.1747f, 50.2956f, 19.0723f, 50.2587f)
                    curveTo(18.7616f, 50.1456f, 18.5329f, 49.8546f, 18.5165f, 49.5038f)
                    curveTo(18.4952f, 49.0366f, 18.8559f, 48.6415f, 19.3223f, 48.6194f)
                    curveTo(24.7305f, 48.3719f, 30.1395f, 48.1235f, 35.5477f, 47.876f)
                    curveTo(36.0132f, 47.8538f, 36.4091f, 48.2161f, 36.4305f, 48.6825f)
                    curveTo(36.451f, 49.1481f, 36.0919f, 49.544f, 35.6255f, 49.5661f)
                    curveTo(30.2165f, 49.8137f, 24.8083f, 50.0612f, 19.4001f, 50.3087f)
                    close()
                }
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(23.3837f, 53.3149f)
                    curveTo(23.2681f, 53.3206f, 23.1583f, 53.3018f, 23.0558f, 53.2649f)
                    curveTo(22.7452f, 53.1518f, 22.5173f, 52.86f, 22.5009f, 52.5091f)
                    curveTo(22.4796f, 52.0427f, 22.8402f, 51.6468f, 23.3066f, 51.6255f)
                    curveTo(27.7271f, 51.4255f, 32.1484f, 51.2255f, 36.5689f, 51.0264f)
                    curveTo(37.0345f, 51.0042f, 37.4296f, 51.3665f, 37.4509f, 51.8321f)
                    curveTo(37.4722f, 52.2993f, 37.1116f, 52.6944f, 36.6452f, 52.7149f)
                    curveTo(32.2247f, 52.9149f, 27.8042f, 53.1149f, 23.3837f, 53.3149f)
                    close()
                }
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(28.3355f, 56.2756f)
                    curveTo(28.2199f, 56.2813f, 28.1092f, 56.2624f, 28.0068f, 56.2247f)
                    curveTo(27.6969f, 56.1124f, 27.4682f, 55.8206f, 27.451f, 55.4698f)
                    curveTo(27.4305f, 55.0034f, 27.7912f, 54.6083f, 28.2568f, 54.5854f)
                    // Only this bar draws its top edge with lineTo instead of a cubic. The result
                    // matches the other bars, whose top-edge cubics are straight anyway. The edge
                    // goes from (28.2568, 54.5854) to (37.592, 54.1592).
                    lineTo(37.592f, 54.1592f)
                    curveTo(38.0584f, 54.137f, 38.4543f, 54.4985f, 38.4756f, 54.9649f)
                    curveTo(38.4961f, 55.4321f, 38.1355f, 55.8272f, 37.6699f, 55.8485f)
                    curveTo(34.5584f, 55.9911f, 31.4469f, 56.1338f, 28.3355f, 56.2756f)
                    close()
                }
                // The bottom bar is also the narrowest, spanning x 33.27 to 39.52 (about 6.25
                // units). Its extremes reach about x 39.54 and y 59.21, so the whole drawing stays
                // inside the 40 by 60 viewport with margins of roughly 0.46 and 0.79.
                path(
                    fill = SolidColor(Color(0xFF00FFFF)),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    moveTo(34.1561f, 59.2026f)
                    curveTo(34.0406f, 59.2084f, 33.9307f, 59.1895f, 33.8283f, 59.1518f)
                    curveTo(33.5176f, 59.0395f, 33.2898f, 58.7477f, 33.2734f, 58.3969f)
                    curveTo(33.252f, 57.9305f, 33.6127f, 57.5346f, 34.0791f, 57.5133f)
                    curveTo(35.5988f, 57.4444f, 37.1176f, 57.3756f, 38.6365f, 57.3075f)
                    curveTo(39.1029f, 57.2862f, 39.4979f, 57.6477f, 39.5193f, 58.1133f)
                    curveTo(39.5406f, 58.5797f, 39.1791f, 58.9756f, 38.7135f, 58.9961f)
                    curveTo(37.1939f, 59.0649f, 35.675f, 59.1338f, 34.1561f, 59.2026f)
                    close()
                }
            }
        }.build()
        // The field was assigned just above by build(), so this returns the freshly built instance
        // that later reads will reuse.
        return _LightControlNotch!!
    }

/**
 * Starts null, meaning the image has not been built yet; being private, it can be written only by
 * the getter above.
 */
private var _LightControlNotch: ImageVector? = null

/**
 * The preview annotation is used by design-time tooling; showBackground adds a background behind
 * the image when it is rendered there.
 */
@Preview(showBackground = true)
@Composable
private fun VectorPreview() {
    // No colorFilter is passed, so the black and cyan fills appear exactly as built; a null
    // contentDescription leaves the image without an accessibility label.
    Image(
        imageVector = LightControlNotch,
        contentDescription = null
    )
}
