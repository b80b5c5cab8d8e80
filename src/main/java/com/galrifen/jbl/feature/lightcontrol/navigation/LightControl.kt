/*
 * Serializable route holding an address string, used as a type-safe navigation destination.
 */
package com.galrifen.jbl.feature.lightcontrol.navigation

import kotlinx.serialization.Serializable

@Serializable
data class LightControl(val address: String)
