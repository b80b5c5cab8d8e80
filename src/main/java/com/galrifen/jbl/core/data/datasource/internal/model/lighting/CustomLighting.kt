/*
 * Serializable list of custom Lighting entries; version falls back to 0 when missing, while
 * customLighting is required.
 */
package com.galrifen.jbl.core.data.datasource.internal.model.lighting

import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import kotlinx.serialization.Serializable

@Serializable
internal data class CustomLighting(
    val version: Int = 0,
    val customLighting: List<Lighting>,
)
