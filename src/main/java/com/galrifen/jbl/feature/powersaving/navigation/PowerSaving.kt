/*
 * Serializable navigation route to the power saving screen, carrying a device address.
 */
package com.galrifen.jbl.feature.powersaving.navigation

import kotlinx.serialization.Serializable

@Serializable
data class PowerSaving(
    val address: String,
)
