/*
 * Serializable navigation route class whose only argument is an address string.
 */
package com.galrifen.jbl.feature.checkmybestfit.navigation

import kotlinx.serialization.Serializable

@Serializable
data class CheckMyBestFit(
    val address: String,
)
