/*
 * Holds one lighting keyframe: colour, effect and segment bytes.
 */
package com.galrifen.jbl.protocol5.features.lighting

data class LightKeyFrame(
    val frameId: Byte, // 关键帧点位,第几个关键帧
    val r: Byte,
    val g: Byte,
    val b: Byte,
    val effectId: Byte, //特效 ID
    val segment: Byte
)
