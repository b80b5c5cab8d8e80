/*
 * Serializable wrapper holding one required customizedGesture string, with no default value.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable
data class GestureConfig(
    val customizedGesture:String,
)
