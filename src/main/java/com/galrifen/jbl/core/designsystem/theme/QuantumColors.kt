/*
 * Holds the app's whole named colour palette as one immutable value. QuantumTheme builds one
 * instance and passes it down through a composition local. The two faded variants below are worked
 * out on each read from fgWh and bg3 rather than stored.
 */
package com.galrifen.jbl.core.designsystem.theme

import androidx.compose.ui.graphics.Color

/**
 * Being a data class, a variant palette can be made with copy(), changing only the named fields.
 */
data class QuantumColors(
    // Primary colors
    val qePrimary: Color,
    val qeSecondary: Color,
    val brand5: Color,
    
    // Background colors
    val bgBlk: Color,
    val bg0: Color,
    val bg1: Color,
    val bg2: Color,
    val bg3: Color,
    val bg4: Color,
    val bg5: Color,
    val bg6: Color,
    val bg7: Color,
    val bg8: Color,
    val bg9: Color,
    val bgWh: Color,
    val bgOverlay: Color,
    
    // Gradient colors
    val gradient1: Color,
    val gradient2: Color,
    
    // Foreground colors
    val fgWh: Color,
    val fg1: Color,
    val fg2: Color,
    val fg3: Color,
    val fg4: Color,
    val fg5: Color,
    val fgDisable: Color,
    val fgBlk: Color,
    
    // Status colors
    val bluetooth: Color,
    val success: Color,
    val warning: Color,
    val notification: Color,
    val utility1: Color,
) {
    /** fgWh at 70% opacity. */
    val fgWh_0d7: Color get() = fgWh.copy(alpha = 0.7f)

    /** bg3 at 70% opacity. */
    val bg3_0d7: Color get() = bg3.copy(alpha = 0.7f)
}
