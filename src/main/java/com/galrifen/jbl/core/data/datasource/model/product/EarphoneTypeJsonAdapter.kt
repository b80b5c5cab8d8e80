/*
 * Converts EarphoneType to and from a bare JSON integer: serialize writes the entry's code, and
 * deserialize searches the entries for a matching code.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class EarphoneTypeJsonAdapter : KSerializer<EarphoneType> {
    override val descriptor = PrimitiveSerialDescriptor("EarphoneType", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): EarphoneType {
        val code = decoder.decodeInt()
        // A code with no matching entry, such as 3, throws IllegalArgumentException rather than
        // falling back to a default.
        return EarphoneType.entries.find { it.code == code }
            ?: throw IllegalArgumentException("Unknown EarphoneType: code=$code")
    }

    override fun serialize(encoder: Encoder, value: EarphoneType) {
        encoder.encodeInt(value.code)
    }
}
