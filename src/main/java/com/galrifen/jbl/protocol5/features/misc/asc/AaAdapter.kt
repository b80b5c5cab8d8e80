/*
 * Serializes Aa by delegating to a Bit8_7_60_ValueAdapter held in a field, so Aa's bytes are
 * exactly the bytes of its value, and toBytes flushes the sink afterwards.
 */
package com.galrifen.jbl.protocol5.features.misc.asc

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

internal class AaAdapter : Adapter<Aa> {
    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): Aa {
        return Aa(
            value = valueAdapter.fromBytes(source)
        )
    }

    override fun toBytes(sink: Sink, value: Aa) {
        valueAdapter.toBytes(sink, value.value)
        sink.flush()
    }
}
