/*
 * Serializable route key that identifies the quantum search destination in navigation.
 */
package com.galrifen.jbl.feature.search.navigation

import kotlinx.serialization.Serializable

@Serializable
data object QuantumSearch
