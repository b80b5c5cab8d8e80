/*
 * Reads and writes a Bit8_7_6_50_Value as one raw byte through the Adapter interface, flushing the
 * sink after each write.
 */
package com.galrifen.jbl.protocol5.bitdata

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class Bit8_7_6_50_ValueAdapter : Adapter<Bit8_7_6_50_Value> {
    override fun fromBytes(source: Source): Bit8_7_6_50_Value =
        Bit8_7_6_50_Value(source.readByte())

    override fun toBytes(sink: Sink, value: Bit8_7_6_50_Value) {
        sink.writeByte(value.data)
        sink.flush()
    }
}
