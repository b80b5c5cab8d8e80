/*
 * Maps ProductType to and from a JSON integer: serialize writes the entry's code, and deserialize
 * reads an int and returns the entry with that code.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ProductTypeJsonAdapter : KSerializer<ProductType> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ProductType", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): ProductType {
        val value = decoder.decodeInt()
        // Searches entries in order; a code with no match, such as 3, throws instead of falling
        // back to a default, and the exception propagates to the caller.
        return ProductType.entries.firstOrNull { it.code == value }
            ?: throw IllegalArgumentException("Unknown ProductType: code=$value")
    }

    override fun serialize(encoder: Encoder, value: ProductType) = encoder.encodeInt(value.code)
}
