/*
 * Serializable route type that holds the device address for card reordering.
 */
package com.galrifen.jbl.feature.cardordering.navigation

import kotlinx.serialization.Serializable

@Serializable
data class FeatureReOrderSetting(
    val address: String
)
