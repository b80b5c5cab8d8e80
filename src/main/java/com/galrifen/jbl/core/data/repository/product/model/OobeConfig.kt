/*
 * Serializable holder for an ordered list of card strings, with no defaults.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable
data class OobeConfig(
    val cards: List<String>
)
