/*
 * Maps LeftDoubleTapHold to one byte and back with no validation, so each of the 256 byte values
 * round-trips.
 */
package com.galrifen.jbl.protocol5.features.gesture

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class LeftDoubleTapHoldAdapter: Adapter<LeftDoubleTapHold>{
    override fun fromBytes(source: Source): LeftDoubleTapHold {
        val value = source.readByte()

        return LeftDoubleTapHold(
            value = value
        )
    }

    override fun toBytes(sink: Sink, value: LeftDoubleTapHold) {
        sink.writeByte(value.value)

        // Flushing pushes the byte out before returning.
        sink.flush()
    }
}
