/*
 * Converts packed ARGB color integers to and from '#'-prefixed hex strings for
 * kotlinx.serialization.
 */
package com.galrifen.jbl.core.model.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ColorIntKSerializer : KSerializer<Int> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Color", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Int {
        val color = decoder.decodeString()
        if (color[0] != '#') throw IllegalArgumentException("Unknown color")
        // Parsed as a Long so eight digits such as "#80ff0000" fit before narrowing; toInt keeps
        // the low 32 bits, which gives a negative Int when the top alpha bit is set.
        var int = color.substring(1).toLong(16)
        // "#rrggbb" has no alpha part, so make it fully opaque
        if (color.length == 7)
            int = int or 0xff000000L
        return int.toInt()
    }

    override fun serialize(encoder: Encoder, value: Int) {
        // Only the red, green and blue bytes are written, so alpha is dropped: 0x80123456 becomes
        // "#123456" and reads back opaque.
        val color = String.format(
            "#%02x%02x%02x",
            (0xFF shl 16 and value) shr 16,
            (0xFF shl 8 and value) shr 8,
            0xFF and value
        )
        encoder.encodeString(color)
    }
}
