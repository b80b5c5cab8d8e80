/*
 * Serializable update description holding firmware settings plus optional string-keyed tone
 * entries; tone is null when the input omits it.
 */
package com.galrifen.jbl.core.network.internal.model

import kotlinx.serialization.Serializable

@Serializable
internal data class OtaConfig(
    val pid: String,
    val name: String,
    val firmware: FirmwareConfig,
    val tone: Map<String, ToneConfig>? = null,
)
