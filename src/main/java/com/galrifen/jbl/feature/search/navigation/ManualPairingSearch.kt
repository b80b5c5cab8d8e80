/*
 * Serializable route for manual pairing; unlike ConnectionGuide, pid is required.
 */
package com.galrifen.jbl.feature.search.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ManualPairingSearch(val pid:String)
