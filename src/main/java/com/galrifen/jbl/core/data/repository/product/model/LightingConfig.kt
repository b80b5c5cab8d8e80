/*
 * Serializable holder for a single filename, read and written through kotlinx.serialization.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable
data class LightingConfig(
    val filename: String,
)
