/*
 * Serializes SideTone by passing its only field to Bit8_7_60_ValueAdapter, so the bytes are
 * exactly that value's encoding, with nothing added.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class SideToneAdapter: Adapter<SideTone> {

    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): SideTone {
        return SideTone(value = valueAdapter.fromBytes(source))
    }

    override fun toBytes(sink: Sink, value: SideTone) {
        valueAdapter.toBytes(sink, value.value)
        // Flushes so the written bytes reach the underlying sink before returning.
        sink.flush()
    }
}
