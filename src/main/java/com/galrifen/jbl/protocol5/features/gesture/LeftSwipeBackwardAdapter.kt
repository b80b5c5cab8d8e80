/*
 * Reads and writes LeftSwipeBackward as a single unchecked byte, copied unchanged in both
 * directions.
 */
package com.galrifen.jbl.protocol5.features.gesture

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class LeftSwipeBackwardAdapter: Adapter<LeftSwipeBackward>{
    override fun fromBytes(source: Source): LeftSwipeBackward {
        // readByte throws EOFException when no byte is left to read.
        val value = source.readByte()

        return LeftSwipeBackward(
            value = value
        )
    }

    override fun toBytes(sink: Sink, value: LeftSwipeBackward) {
        sink.writeByte(value.value)

        sink.flush()
    }
}
