/*
 * Serializable navigation route for the support destination, carrying the device address.
 */
package com.galrifen.jbl.feature.support.navigation

import kotlinx.serialization.Serializable

@Serializable
data class Support(
    val address: String,
)
