/*
 * Holds a lighting group's effect, brightness, speed and RGB colour. Fields that are not set
 * default to zero.
 */
package com.galrifen.jbl.protocol5.features.lighting

data class LightingInfo2(
    val groupId: Byte, // Group 类型 ID
    val groupState: Byte,
    val effectId: Byte = 0,
    val brightness: Byte = 0,
    val speedLevel: Byte = 0,
    val red: Byte = 0,
    val green: Byte = 0,
    val blue: Byte = 0
)
