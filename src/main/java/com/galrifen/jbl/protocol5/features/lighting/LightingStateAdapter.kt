/*
 * Converts a LightingState by passing its wrapped value to Bit8_7_60_ValueAdapter, adding no bytes
 * of its own. toBytes flushes the sink after the delegate writes.
 */
package com.galrifen.jbl.protocol5.features.lighting

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class LightingStateAdapter : Adapter<LightingState> {
    private val bitValueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): LightingState {
        val value = bitValueAdapter.fromBytes(source)
        return LightingState(value)
    }

    override fun toBytes(sink: Sink, value: LightingState) {
        bitValueAdapter.toBytes(sink, value.value)
        sink.flush()
    }
}
