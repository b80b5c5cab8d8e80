/*
 * Serializes Version as a plain string: decoding parses through Version.fromString and encoding
 * writes rawString back.
 */
package com.galrifen.jbl.core.model.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class VersionKSerializer : KSerializer<Version> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Version", PrimitiveKind.STRING)

    /**
     * Malformed input decodes to EMPTY, so it re-encodes as "0.0.0".
     */
    override fun deserialize(decoder: Decoder): Version = Version.fromString(decoder.decodeString())

    /**
     * Writing rawString instead of toString keeps the original text on a round trip.
     */
    override fun serialize(
        encoder: Encoder,
        value: Version,
    ) = encoder.encodeString(value.rawString)
}
