/*
 * Maps Button1LongPress to a single byte on the wire and back, copying the byte unchanged in both
 * directions.
 */
package com.galrifen.jbl.protocol5.features.gesture

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class Button1LongPressAdapter: Adapter<Button1LongPress>{
    override fun fromBytes(source: Source): Button1LongPress {
        // readByte throws EOFException when the source has no byte left.
        val value = source.readByte()

        return Button1LongPress(
            value = value
        )
    }

    override fun toBytes(sink: Sink, value: Button1LongPress) {
        sink.writeByte(value.value)

        sink.flush()
    }
}
