/*
 * Serializable type-safe navigation route carrying the headphone address and the local OTA cycles
 * flag.
 */
package com.galrifen.jbl.feature.ota.navigation

import kotlinx.serialization.Serializable

@Serializable
data class HeadphoneOta(val address: String, val localOtaCycles: Boolean)
