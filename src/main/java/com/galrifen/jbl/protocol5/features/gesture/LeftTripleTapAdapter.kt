/*
 * Maps LeftTripleTap to a single byte and back, so a value written and then read comes out equal.
 */
package com.galrifen.jbl.protocol5.features.gesture

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class LeftTripleTapAdapter: Adapter<LeftTripleTap>{
    override fun fromBytes(source: Source): LeftTripleTap {
        val value = source.readByte()

        return LeftTripleTap(
            value = value
        )
    }

    /**
     * Writes only the one byte, then flushes so it is not held back.
     */
    override fun toBytes(sink: Sink, value: LeftTripleTap) {
        sink.writeByte(value.value)

        sink.flush()
    }
}
