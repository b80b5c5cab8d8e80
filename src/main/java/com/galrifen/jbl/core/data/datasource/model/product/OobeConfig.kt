/*
 * Holds a list of card strings that kotlinx.serialization encodes and decodes.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable
data class OobeConfig(
    val cards : List<String>
)
