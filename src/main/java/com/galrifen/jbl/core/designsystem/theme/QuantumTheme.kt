/*
 * Supplies the palette and the text styles to Compose content. The QuantumTheme composable puts
 * them into two static composition locals and wraps the content in a Material theme built from the
 * same palette. The QuantumTheme object reads those locals back. Reads made outside a QuantumTheme
 * call fall back to the locals' defaults, which are DarkQuantumColors and DefaultTypography.
 */
package com.galrifen.jbl.core.designsystem.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode

/**
 * Both accessors are read-only composables, so they can be called only during composition and do
 * nothing but return the current local values.
 */
object QuantumTheme {
    val colorScheme: QuantumColors
        @Composable
        @ReadOnlyComposable
        get() = LocalQuantumColors.current

    val typography: QuantumTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalQuantumTypography.current
}

/**
 * The app's one palette: it always draws dark.
 */
val DarkQuantumColors = QuantumColors(
    qePrimary = Color(0xFFFF6B00),
    qeSecondary = Color(0xFFFFA04D),
    brand5 = Color(0xFFFF6B00),
    bgBlk = Color(0xFF000000),
    bg0 = Color(0xFF121119),
    bg1 = Color(0xFF1C1B26),
    bg2 = Color(0xFF201F2B),
    bg3 = Color(0xFF262533),
    bg4 = Color(0xFF2F2E3F),
    bg5 = Color(0xFF3C3B4F),
    bg6 = Color(0xFF4A4860),
    bg7 = Color(0xFF5C5A75),
    bg8 = Color(0xFF6E6C8A),
    bg9 = Color(0xFF8380B2),
    bgWh = Color(0xFFFFFFFF),
    bgOverlay = Color(0x99000000),
    gradient1 = Color(0xFF3A2F6B),
    gradient2 = Color(0xFF1C1B26),
    fgWh = Color(0xFFFFFFFF),
    fg1 = Color(0xFFF2F1FA),
    fg2 = Color(0xFFD0CEE6),
    fg3 = Color(0xFFA5A3C7),
    fg4 = Color(0xFF8380B2),
    fg5 = Color(0xFF5C5A75),
    fgDisable = Color(0xFF4A4860),
    fgBlk = Color(0xFF000000),
    bluetooth = Color(0xFF2F80FF),
    success = Color(0xFF00F1C0),
    warning = Color(0xFFFFDD00),
    notification = Color(0xFFFF005C),
    utility1 = Color(0xFFFFFFFF),
)

/**
 * A static local makes Compose recompose the whole provided subtree when the value changes, rather
 * than tracking each reader; that suits a palette set once.
 */
val LocalQuantumColors = staticCompositionLocalOf { DarkQuantumColors }

val LocalQuantumTypography = staticCompositionLocalOf { DefaultTypography }

/**
 * Previews and other inspection tools get the styles without the custom font.
 */
@Composable
fun QuantumTheme(content: @Composable () -> Unit) {
    val colors = DarkQuantumColors
    val typography = if (LocalInspectionMode.current) InspectionTypography else DefaultTypography
    CompositionLocalProvider(
        LocalQuantumColors provides colors,
        LocalQuantumTypography provides typography,
    ) {
        // Maps a few palette slots onto Material roles so stock Material components match the app;
        // roles not listed keep darkColorScheme's defaults.
        MaterialTheme(
            colorScheme = darkColorScheme(
                primary = colors.qePrimary,
                background = colors.bg0,
                surface = colors.bg1,
                onBackground = colors.fg1,
                onSurface = colors.fg1,
            ),
            content = content,
        )
    }
}
