/*
 * Serializable type-safe navigation route that carries a single address string to the equalizer
 * screen.
 */
package com.galrifen.jbl.feature.equalizer.navigation

import kotlinx.serialization.Serializable

@Serializable
data class Equalizer(val address: String)
