/*
 * Serializable route for the checking screen, carrying the address it was opened with.
 */
package com.galrifen.jbl.feature.checkmybestfit.navigation

import kotlinx.serialization.Serializable

@Serializable
data class CheckMyBestFitChecking(
    val address: String,
)
