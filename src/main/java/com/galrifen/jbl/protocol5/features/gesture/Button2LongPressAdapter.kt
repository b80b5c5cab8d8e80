/*
 * Converts Button2LongPress to and from one byte, copying the byte unchanged each way with no
 * validation.
 */
package com.galrifen.jbl.protocol5.features.gesture

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class Button2LongPressAdapter: Adapter<Button2LongPress>{
    override fun fromBytes(source: Source): Button2LongPress {
        val value = source.readByte()

        return Button2LongPress(
            value = value
        )
    }

    override fun toBytes(sink: Sink, value: Button2LongPress) {
        sink.writeByte(value.value)

        // Flushing after the single write pushes the byte out immediately.
        sink.flush()
    }
}
