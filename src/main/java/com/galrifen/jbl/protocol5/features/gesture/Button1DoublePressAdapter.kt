/*
 * Converts Button1DoublePress to and from exactly one byte with no validation, so any value from
 * -128 to 127 round-trips.
 */
package com.galrifen.jbl.protocol5.features.gesture

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class Button1DoublePressAdapter: Adapter<Button1DoublePress>{
    override fun fromBytes(source: Source): Button1DoublePress {
        val value = source.readByte()

        return Button1DoublePress(
            value = value
        )
    }

    override fun toBytes(sink: Sink, value: Button1DoublePress) {
        sink.writeByte(value.value)

        // Flushing sends the byte on at once rather than leaving it buffered.
        sink.flush()
    }
}
