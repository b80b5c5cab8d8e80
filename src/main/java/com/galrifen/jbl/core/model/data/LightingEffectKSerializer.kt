/*
 * Converts a LightingEffect to and from a plain serialized int, so encoded data stores the
 * effect's code and decoding maps that code back to its enum entry.
 */
package com.galrifen.jbl.core.model.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class LightingEffectKSerializer : KSerializer<LightingEffect> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LightingEffect", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): LightingEffect {
        val code = decoder.decodeInt()
        // first throws NoSuchElementException when no entry has the decoded code; for example, 7
        // matches nothing and fails.
        return LightingEffect.entries.first { it.code == code }
    }

    override fun serialize(encoder: Encoder, value: LightingEffect) {
        encoder.encodeInt(value.code)
    }
}
