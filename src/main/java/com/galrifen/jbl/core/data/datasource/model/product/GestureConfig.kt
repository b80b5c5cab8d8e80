/*
 * Serializable holder for one required customizedGesture string; decoding throws if the field is
 * missing.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable
data class GestureConfig(
    val customizedGesture: String,
)
