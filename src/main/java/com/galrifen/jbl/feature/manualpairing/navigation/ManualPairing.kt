/*
 * Serializable type-safe navigation route for the manual pairing destination.
 */
package com.galrifen.jbl.feature.manualpairing.navigation

import kotlinx.serialization.Serializable

@Serializable
data object ManualPairing
