/*
 * Holds a device name together with its list of preset equalizers, serializable with
 * kotlinx.serialization but not a Response.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
internal data class PresetEqualizers(
    val deviceName: String,
    val preset: List<PresetEqualizer>)
