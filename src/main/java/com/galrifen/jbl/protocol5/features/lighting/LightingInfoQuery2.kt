package com.galrifen.jbl.protocol5.features.lighting

/**
 * Same one-byte layout as LightingInfoQuery, kept as a separate type.
 */
data class LightingInfoQuery2(
    val groupId: Byte, // Group 类型 ID
)
