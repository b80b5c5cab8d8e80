/*
 * Serializable record with one required address string and no default value.
 */
package com.galrifen.jbl.core.model.data

import kotlinx.serialization.Serializable

@Serializable
data class Dashboard(
    val address: String
)
