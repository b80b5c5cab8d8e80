/*
 * Pairs a feature name with an optional minimum version, which becomes null when absent from
 * serialized input.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import com.galrifen.jbl.core.model.data.Version
import kotlinx.serialization.Serializable

@Serializable
data class FeatureItem(
    val name: String,
    val minVersion: Version? = null,
)
