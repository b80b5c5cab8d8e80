/*
 * Serializable key paired with an arbitrary JSON value, so the value's shape is unconstrained.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class Property(
    val key: String,
    val value: JsonElement,
)
