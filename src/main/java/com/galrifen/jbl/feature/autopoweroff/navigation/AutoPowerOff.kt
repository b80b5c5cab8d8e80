/*
 * Serializable route type that carries a device address to the auto power off sheet.
 */
package com.galrifen.jbl.feature.autopoweroff.navigation

import kotlinx.serialization.Serializable

@Serializable
data class AutoPowerOff(
    val address: String,
)
