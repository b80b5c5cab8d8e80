/*
 * Converts EarphoneType to and from a bare JSON integer by writing the enum's code and matching it
 * back against the entries.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class EarphoneTypeJsonAdapter : KSerializer<EarphoneType> {

    /**
     * A primitive INT descriptor makes the value a plain number rather than an object or enum
     * name.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("EarphoneType", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): EarphoneType {
        val code = decoder.decodeInt()
        // An unmatched code, such as 3, throws IllegalArgumentException instead of returning null.
        return EarphoneType.entries.firstOrNull { it.code == code }
            ?: throw IllegalArgumentException("Unknown EarphoneType: code=$code")
    }
    override fun serialize(encoder: Encoder, value: EarphoneType) {
        encoder.encodeInt(value.code)
    }
}
