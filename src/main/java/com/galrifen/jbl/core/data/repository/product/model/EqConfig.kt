/*
 * Serializable pair of an integer range and a file name; neither field has a default, so JSON must
 * supply both.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable
data class EqConfig(
    val range: Int,
    val filename: String
)
