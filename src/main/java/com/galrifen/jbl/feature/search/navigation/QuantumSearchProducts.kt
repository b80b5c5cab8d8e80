/*
 * Serializable route key for the product list, the nested search graph's start destination.
 */
package com.galrifen.jbl.feature.search.navigation

import kotlinx.serialization.Serializable

@Serializable
data object QuantumSearchProducts
