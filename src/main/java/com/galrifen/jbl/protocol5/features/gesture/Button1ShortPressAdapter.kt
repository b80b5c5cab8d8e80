/*
 * Reads and writes Button1ShortPress as one byte, with the byte copied unchanged in both
 * directions and no check on its value.
 */
package com.galrifen.jbl.protocol5.features.gesture

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class Button1ShortPressAdapter: Adapter<Button1ShortPress>{
    override fun fromBytes(source: Source): Button1ShortPress {
        val value = source.readByte()

        return Button1ShortPress(
            value = value
        )
    }

    override fun toBytes(sink: Sink, value: Button1ShortPress) {
        sink.writeByte(value.value)

        // The flush makes the byte leave the sink before returning.
        sink.flush()
    }
}
