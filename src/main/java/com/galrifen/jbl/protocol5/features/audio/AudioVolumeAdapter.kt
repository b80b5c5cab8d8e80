/*
 * Encodes an AudioVolume as one byte, so a wire byte 0x80 reads back as volume -128.
 */
package com.galrifen.jbl.protocol5.features.audio

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class AudioVolumeAdapter: Adapter<AudioVolume> {
    override fun fromBytes(source: Source): AudioVolume {
        return AudioVolume(source.readByte())
    }

    override fun toBytes(sink: Sink, value: AudioVolume) {
        sink.writeByte(value.volume)
        sink.flush()
    }
}
