/*
 * Serializable list of sound effect names, kept in the given order, with duplicates allowed.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable
data class MicConfig(
    val soundEffects: List<String>,
)
