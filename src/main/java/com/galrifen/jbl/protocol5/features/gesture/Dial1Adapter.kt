package com.galrifen.jbl.protocol5.features.gesture

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

/**
 * Reads and writes Dial1 as exactly one byte, unchanged and unchecked.
 */
class Dial1Adapter: Adapter<Dial1>{
    override fun fromBytes(source: Source): Dial1 {
        // Throws EOFException if the source holds no byte.
        val value = source.readByte()

        return Dial1(
            value = value
        )
    }

    override fun toBytes(sink: Sink, value: Dial1) {
        sink.writeByte(value.value)

        // Flush pushes the byte out immediately.
        sink.flush()
    }
}
