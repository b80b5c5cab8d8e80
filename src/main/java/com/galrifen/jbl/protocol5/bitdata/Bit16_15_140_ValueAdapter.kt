/*
 * Converts a Bit16_15_140_Value to and from two bytes through the Adapter interface, flushing the
 * sink after each write.
 */
package com.galrifen.jbl.protocol5.bitdata

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readShortLe
import kotlinx.io.writeShortLe

class Bit16_15_140_ValueAdapter : Adapter<Bit16_15_140_Value> {
    /**
     * The bytes are little-endian, so 05 80 read as data 0x8005, giving value1 1 and value2 5.
     */
    override fun fromBytes(source: Source): Bit16_15_140_Value =
        Bit16_15_140_Value(source.readShortLe())

    override fun toBytes(sink: Sink, value: Bit16_15_140_Value) {
        sink.writeShortLe(value.data)
        sink.flush()
    }
}
