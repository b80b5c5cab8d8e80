/*
 * Converts AdaptiveAnc by passing its status through a private Bit8_7_60_ValueAdapter and adds no
 * bytes of its own, so the layout is whatever that adapter defines; toBytes flushes afterwards.
 */
package com.galrifen.jbl.protocol5.features.misc.asc

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

internal class AdaptiveAncAdapter : Adapter<AdaptiveAnc> {
    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): AdaptiveAnc {
        return AdaptiveAnc(
            status = valueAdapter.fromBytes(source)
        )
    }

    override fun toBytes(sink: Sink, value: AdaptiveAnc) {
        valueAdapter.toBytes(sink, value.status)
        sink.flush()
    }
}
