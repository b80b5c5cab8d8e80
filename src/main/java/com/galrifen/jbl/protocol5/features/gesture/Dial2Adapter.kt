package com.galrifen.jbl.protocol5.features.gesture

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

/**
 * Serialises Dial2 as a single byte and reads it back unchanged, with no range check.
 */
class Dial2Adapter: Adapter<Dial2>{
    override fun fromBytes(source: Source): Dial2 {
        val value = source.readByte()

        return Dial2(
            value = value
        )
    }

    override fun toBytes(sink: Sink, value: Dial2) {
        sink.writeByte(value.value)

        // Flush sends the byte on without buffering it.
        sink.flush()
    }
}
