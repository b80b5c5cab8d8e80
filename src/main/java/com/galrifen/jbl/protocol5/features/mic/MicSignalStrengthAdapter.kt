/*
 * Encodes MicSignalStrength as exactly one byte, with no scaling or clamping.
 */
package com.galrifen.jbl.protocol5.features.mic

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class MicSignalStrengthAdapter : Adapter<MicSignalStrength> {

    /**
     * If the source is already exhausted, readByte throws before any object is built.
     */
    override fun fromBytes(source: Source): MicSignalStrength {
        return MicSignalStrength(
            level = source.readByte()
        )
    }

    override fun toBytes(sink: Sink, value: MicSignalStrength) {
        // The byte is written unchanged, and the flush sends it out right away.
        sink.writeByte(value.level)
        sink.flush()
    }
}
