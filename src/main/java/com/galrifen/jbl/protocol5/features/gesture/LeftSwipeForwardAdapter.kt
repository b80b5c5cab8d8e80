/*
 * Serialises LeftSwipeForward as exactly one byte and reads it back unchanged, so any byte value
 * round-trips.
 */
package com.galrifen.jbl.protocol5.features.gesture

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class LeftSwipeForwardAdapter: Adapter<LeftSwipeForward>{
    override fun fromBytes(source: Source): LeftSwipeForward {
        val value = source.readByte()

        return LeftSwipeForward(
            value = value
        )
    }

    override fun toBytes(sink: Sink, value: LeftSwipeForward) {
        sink.writeByte(value.value)

        // Flushing sends the byte immediately instead of buffering it.
        sink.flush()
    }
}
