/*
 * Reads and writes a Bit8_7_60_Value as one raw byte through the Adapter interface, flushing the
 * sink after each write.
 */
package com.galrifen.jbl.protocol5.bitdata

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class Bit8_7_60_ValueAdapter : Adapter<Bit8_7_60_Value> {
    override fun fromBytes(source: Source): Bit8_7_60_Value =
        Bit8_7_60_Value(source.readByte())

    override fun toBytes(sink: Sink, value: Bit8_7_60_Value) {
        sink.writeByte(value.data)
        sink.flush()
    }
}
