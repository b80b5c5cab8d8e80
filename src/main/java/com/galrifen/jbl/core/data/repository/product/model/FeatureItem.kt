/*
 * Serializable feature name plus an optional Version, which decodes as null when omitted.
 */
package com.galrifen.jbl.core.data.repository.product.model

import com.galrifen.jbl.core.model.data.Version
import kotlinx.serialization.Serializable

@Serializable
data class FeatureItem(
    val name: String,
    val minVersion: Version? = null
)
