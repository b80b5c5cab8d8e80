/*
 * Builds the app's text styles from one bundled six-face font family and collects them into two
 * QuantumTypography values. DefaultTypography sets weight, size, line height, letter spacing and,
 * for some styles, how extra line height is placed, all on BaiJamjureeFontFamily.
 * InspectionTypography is derived by copying each DefaultTypography style with the family cleared,
 * so every other attribute always matches. Kotlin initializes top-level properties in file order,
 * so DefaultTypography must stay declared above InspectionTypography. Otherwise the copies would
 * read it before it is assigned and fail.
 */
package com.galrifen.jbl.core.designsystem.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp
import com.galrifen.jbl.core.designsystem.R

/**
 * Maps three weights (Normal, SemiBold and Bold), each upright and italic, to font resources in
 * this module. A style that asks for a weight or style not listed here is resolved by Compose's
 * font matching to one of these six faces. So adding a style with, say, FontWeight.Medium needs no
 * change here, but it won't render a true Medium face.
 */
val BaiJamjureeFontFamily = FontFamily(
    Font(
        resId = R.font.bai_jamjuree_regular,
        weight = FontWeight.Normal,
        style = FontStyle.Normal
    ),
    Font(
        resId = R.font.bai_jamjuree_regular_italic,
        weight = FontWeight.Normal,
        style = FontStyle.Italic
    ),
    Font(
        resId = R.font.bai_jamjuree_semibold,
        weight = FontWeight.SemiBold,
        style = FontStyle.Normal
    ),
    Font(
        resId = R.font.bai_jamjuree_semibold_italic,
        weight = FontWeight.SemiBold,
        style = FontStyle.Italic
    ),
    Font(
        resId = R.font.bai_jamjuree_bold,
        weight = FontWeight.Bold,
        style = FontStyle.Normal
    ),
    Font(
        resId = R.font.bai_jamjuree_bold_italic,
        weight = FontWeight.Bold,
        style = FontStyle.Italic
    )
)

/**
 * Most styles set line height 4sp above font size, for example 20/24, 16/20, 14/18 and 12/16,
 * while small1 and small2 use 8/10. Some pairs are identical by value: heading3 and heading6, and
 * body1 and bodyLarge. heading1 differs from titleLarge only by its lineHeightStyle. heading1
 * bottom-aligns text in its 24sp line, so its 4sp of extra height sits above the glyphs. body2 and
 * body2Light center the text and keep both halves (2sp above, 2sp below). small1 and small2 center
 * too but trim the space below the last line, dropping that line's lower 1sp. Styles without
 * lineHeightStyle keep Compose's default placement.
 */
val DefaultTypography = QuantumTypography(
    heading1 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        lineHeight = 24.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Bottom,
            trim = LineHeightStyle.Trim.LastLineBottom
        )
    ),
    heading2 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        lineHeight = 20.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.1.sp
    ),
    heading3 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        lineHeight = 18.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.1.sp
    ),
    heading6 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        lineHeight = 18.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.1.sp
    ),
    titleLarge = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        lineHeight = 24.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.sp
    ),
    body1 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        lineHeight = 20.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.1.sp
    ),
    body1Light = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 20.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.1.sp
    ),
    bodyLarge = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        lineHeight = 20.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.1.sp
    ),
    body2 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        lineHeight = 18.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.5.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    ),
    body2Light = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 18.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.5.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    ),
    body3 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.4.sp
    ),
    body3Light = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.4.sp
    ),
    body3Bold = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.4.sp
    ),
    small1 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 8.sp,
        lineHeight = 10.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.25.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.LastLineBottom
        )
    ),
    small2 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 8.sp,
        lineHeight = 10.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.25.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.LastLineBottom
        )
    ),
    label2 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        lineHeight = 18.sp,
        fontFamily = BaiJamjureeFontFamily,
        letterSpacing = 0.5.sp
    )
)

// The default styles without the custom font family.
val InspectionTypography = QuantumTypography(
    heading1 = DefaultTypography.heading1.copy(fontFamily = null),
    heading2 = DefaultTypography.heading2.copy(fontFamily = null),
    heading3 = DefaultTypography.heading3.copy(fontFamily = null),
    heading6 = DefaultTypography.heading6.copy(fontFamily = null),
    titleLarge = DefaultTypography.titleLarge.copy(fontFamily = null),
    body1 = DefaultTypography.body1.copy(fontFamily = null),
    body1Light = DefaultTypography.body1Light.copy(fontFamily = null),
    bodyLarge = DefaultTypography.bodyLarge.copy(fontFamily = null),
    body2 = DefaultTypography.body2.copy(fontFamily = null),
    body2Light = DefaultTypography.body2Light.copy(fontFamily = null),
    body3 = DefaultTypography.body3.copy(fontFamily = null),
    body3Light = DefaultTypography.body3Light.copy(fontFamily = null),
    body3Bold = DefaultTypography.body3Bold.copy(fontFamily = null),
    small1 = DefaultTypography.small1.copy(fontFamily = null),
    small2 = DefaultTypography.small2.copy(fontFamily = null),
    label2 = DefaultTypography.label2.copy(fontFamily = null)
)
