/*
 * Reads and writes Anc through a private Bit8_7_60_ValueAdapter, so the wrapper and its value
 * share one byte form, and flushes the sink once the value has been written.
 */
package com.galrifen.jbl.protocol5.features.misc.asc

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

internal class AncAdapter : Adapter<Anc> {
    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): Anc {
        return Anc(
            value = valueAdapter.fromBytes(source)
        )
    }

    override fun toBytes(sink: Sink, value: Anc) {
        valueAdapter.toBytes(sink, value.value)
        sink.flush()
    }
}
