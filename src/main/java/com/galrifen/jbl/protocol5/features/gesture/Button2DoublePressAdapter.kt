/*
 * Serialises Button2DoublePress as exactly one byte, reading it back unchanged, so every byte
 * value survives a round trip.
 */
package com.galrifen.jbl.protocol5.features.gesture

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class Button2DoublePressAdapter: Adapter<Button2DoublePress>{
    override fun fromBytes(source: Source): Button2DoublePress {
        // Consumes exactly one byte and throws EOFException if none remains.
        val value = source.readByte()

        return Button2DoublePress(
            value = value
        )
    }

    override fun toBytes(sink: Sink, value: Button2DoublePress) {
        sink.writeByte(value.value)

        sink.flush()
    }
}
