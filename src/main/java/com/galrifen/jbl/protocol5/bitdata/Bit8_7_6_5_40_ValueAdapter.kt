/*
 * Reads and writes a Bit8_7_6_5_40_Value as one unchanged byte through the Adapter interface,
 * flushing the sink after each write.
 */
package com.galrifen.jbl.protocol5.bitdata

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class Bit8_7_6_5_40_ValueAdapter : Adapter<Bit8_7_6_5_40_Value> {
    override fun fromBytes(source: Source): Bit8_7_6_5_40_Value =
        Bit8_7_6_5_40_Value(source.readByte())

    override fun toBytes(sink: Sink, value: Bit8_7_6_5_40_Value) {
        sink.writeByte(value.data)
        sink.flush()
    }
}
