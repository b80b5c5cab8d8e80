/*
 * Serializable nested start route carrying the address to the start screen.
 */
package com.galrifen.jbl.feature.checkmybestfit.navigation

import kotlinx.serialization.Serializable

@Serializable
data class CheckMyBestFitStart(var address: String)
