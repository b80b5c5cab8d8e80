/*
 * Serializable holder of one address string for kotlinx.serialization.
 */
package com.galrifen.jbl.feature.asc.navigation

import kotlinx.serialization.Serializable

@Serializable
data class AncSettings(val address: String)
