/*
 * Encodes MicVolume as exactly one unscaled byte and flushes after each write.
 */
package com.galrifen.jbl.protocol5.features.mic

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class MicVolumeAdapter : Adapter<MicVolume> {

    /**
     * Levels above 127 come back negative here; for example 0xFF reads as -1.
     */
    override fun fromBytes(source: Source): MicVolume {
        return MicVolume(
            level = source.readByte()
        )
    }

    override fun toBytes(sink: Sink, value: MicVolume) {
        sink.writeByte(value.level)
        sink.flush()
    }
}
