/*
 * Serializable record that pairs a pid with a lighting filename.
 */
package com.galrifen.jbl.core.data.datasource.internal.model.lighting

import kotlinx.serialization.Serializable

@Serializable
data class LightingFeature(
    val pid: String,
    val filename: String
)
