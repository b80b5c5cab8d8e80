/*
 * Encodes ProductType as a bare JSON integer, its code, in place of the constant name, so Global
 * writes 0 and reading 1 yields Cn. The INT primitive descriptor tells formats to expect a number.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ProductTypeJsonAdapter: KSerializer<ProductType> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ProductType", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): ProductType {
        val code = decoder.decodeInt()
        // A code with no matching entry, such as 3, makes decoding fail with
        // IllegalArgumentException instead of falling back to a default.
        return ProductType.entries.find { it.code == code }
            ?: throw IllegalArgumentException("Unknown ProductType: code=$code")
    }

    override fun serialize(encoder: Encoder, value: ProductType) {
        encoder.encodeInt(value.code)
    }

}
