/*
 * Serializable navigation route that carries an address string as its only argument.
 */
package com.galrifen.jbl.feature.lighting.navigation

import kotlinx.serialization.Serializable

@Serializable
internal data class Lighting(
    val address: String
)
