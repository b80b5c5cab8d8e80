/*
 * Converts a LightingInfo2 to and from a fixed eight-byte record, one byte per field in
 * constructor order. Both directions use that same order, so a round trip gives an equal value.
 */
package com.galrifen.jbl.protocol5.features.lighting

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class LightingInfo2Adapter : Adapter<LightingInfo2> {
    /**
     * The source needs at least eight bytes left. kotlinx.io throws EOFException if it runs out
     * partway through.
     */
    override fun fromBytes(source: Source): LightingInfo2 {
        val groupId = source.readByte()
        val groupState = source.readByte()
        val effectId = source.readByte()
        val brightness = source.readByte()
        val speedLevel = source.readByte()
        val red = source.readByte()
        val green = source.readByte()
        val blue = source.readByte()

        return LightingInfo2(
            groupId = groupId,
            groupState = groupState,
            effectId = effectId,
            brightness = brightness,
            speedLevel = speedLevel,
            red = red,
            green = green,
            blue = blue
        )
    }

    /**
     * Writes every field, including zero defaults, so the record is always eight bytes.
     */
    override fun toBytes(sink: Sink, value: LightingInfo2) {
        sink.writeByte(value.groupId)
        sink.writeByte(value.groupState)
        sink.writeByte(value.effectId)
        sink.writeByte(value.brightness)
        sink.writeByte(value.speedLevel)
        sink.writeByte(value.red)
        sink.writeByte(value.green)
        sink.writeByte(value.blue)
        sink.flush()
    }

}
