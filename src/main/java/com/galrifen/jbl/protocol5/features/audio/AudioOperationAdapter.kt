/*
 * Maps an AudioOperation to one byte: fromBytes reads a single byte, and toBytes writes it and
 * then flushes the sink.
 */
package com.galrifen.jbl.protocol5.features.audio

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class AudioOperationAdapter : Adapter<AudioOperation> {
    override fun fromBytes(source: Source): AudioOperation {
        return AudioOperation(source.readByte())
    }

    override fun toBytes(sink: Sink, value: AudioOperation) {
        sink.writeByte(value.operation)
        sink.flush()
    }
}
