/*
 * Pairs a device name with its list of preset lighting entries, for use with
 * kotlinx.serialization.
 */
package com.galrifen.jbl.core.data.repository.device.datasource

import com.galrifen.jbl.core.data.repository.product.model.PresetLighting
import kotlinx.serialization.Serializable

@Serializable
data class LightingConfig(
    val deviceName: String,
    val preset: List<PresetLighting>
)
