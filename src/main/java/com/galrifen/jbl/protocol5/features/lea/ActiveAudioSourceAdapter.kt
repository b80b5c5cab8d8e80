package com.galrifen.jbl.protocol5.features.lea

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

/**
 * Adapter for the ActiveAudioSource structure.
 * Reads and writes a single byte representing the audio source.
 */
class ActiveAudioSourceAdapter : Adapter<ActiveAudioSource> {

    /**
     * Deserializes bytes from a Source into an ActiveAudioSource object.
     */
    override fun fromBytes(source: Source): ActiveAudioSource {
        // Read the first byte from the source stream.
        val sourceCode = source.readByte()

        // The code stays a raw signed Byte, so codes above 0x7F appear negative; an empty source
        // throws from readByte before this point.
        return ActiveAudioSource(
            code = sourceCode
        )
    }

    /**
     * Serializes an ActiveAudioSource object into bytes in a Sink.
     */
    override fun toBytes(sink: Sink, value: ActiveAudioSource) {
        // Write the audio source code byte to the sink.
        sink.writeByte(value.code)
        sink.flush()
    }
}
