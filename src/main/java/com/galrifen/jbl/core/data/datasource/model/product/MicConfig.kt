/*
 * Serializable config holding one required list of sound effect strings, with no default.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable
data class MicConfig(
    val soundEffects: List<String>,
)
