/*
 * Serializable navigation route to the device usage summary, carrying the device address.
 */
package com.galrifen.jbl.feature.support.navigation

import kotlinx.serialization.Serializable

@Serializable
data class DeviceUsage(
    val address: String,
)
