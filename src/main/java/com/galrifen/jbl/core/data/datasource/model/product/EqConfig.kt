/*
 * Serializable settings whose ignoreAlgorithm flag defaults to false when absent.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable
data class EqConfig(
    val range: Int,
    val filename: String,
    val ignoreAlgorithm: Boolean = false,
)
