/*
 * Serializable navigation route that carries an address string to the find-my-buds screen.
 */
package com.galrifen.jbl.feature.findmybuds.navigation

import kotlinx.serialization.Serializable

@Serializable
data class FindMyBuds(val address: String)
