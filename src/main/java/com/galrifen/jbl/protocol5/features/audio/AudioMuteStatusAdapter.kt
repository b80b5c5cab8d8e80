/*
 * Encodes an AudioMuteStatus as exactly one byte: fromBytes reads a single byte, and toBytes
 * writes it and then flushes.
 */
package com.galrifen.jbl.protocol5.features.audio

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class AudioMuteStatusAdapter : Adapter<AudioMuteStatus> {
    override fun fromBytes(source: Source): AudioMuteStatus {
        return AudioMuteStatus(source.readByte())
    }

    override fun toBytes(sink: Sink, value: AudioMuteStatus) {
        sink.writeByte(value.status)
        sink.flush()
    }
}
