package com.galrifen.jbl.core.data.datasource.internal.impl.device

import com.galrifen.jbl.core.data.datasource.model.product.PresetLighting

import kotlinx.serialization.Serializable

/**
 * Serialized shape pairing a device name with its lighting presets.
 */
@Serializable
internal data class LightingConfig(
    val deviceName: String,
    val preset: List<PresetLighting>,
)
