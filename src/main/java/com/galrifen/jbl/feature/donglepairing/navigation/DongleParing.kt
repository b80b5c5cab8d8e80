/*
 * Serializable navigation route for dongle pairing, whose only argument is an address string.
 */
package com.galrifen.jbl.feature.donglepairing.navigation

import kotlinx.serialization.Serializable

@Serializable
data class DongleParing(val address: String)
