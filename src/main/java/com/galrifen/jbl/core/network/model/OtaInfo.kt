/*
 * Groups firmware info for a pid; case defaults to null and tone to an empty map.
 */
package com.galrifen.jbl.core.network.model

data class OtaInfo(
    val pid: String,
    val firmware: FirmwareInfo,
    val case: FirmwareInfo? = null,
    val tone: Map<String, ToneInfo> = emptyMap(),
)
