/*
 * Converts CaseBatteryStatus to and from bytes by handing the whole payload to one
 * Bit8_7_60_ValueAdapter, which alone decides how many bytes are read or written.
 */
package com.galrifen.jbl.protocol5.features.kase

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class CaseBatteryStatusAdapter : Adapter<CaseBatteryStatus> {
    private val bit8_7_60_ValueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): CaseBatteryStatus {
        return CaseBatteryStatus(
            value = bit8_7_60_ValueAdapter.fromBytes(source)
        )
    }

    override fun toBytes(sink: Sink, value: CaseBatteryStatus) {
        bit8_7_60_ValueAdapter.toBytes(sink, value.value)
        // Flushes after writing so the encoded bytes are pushed on from the sink before the call
        // returns.
        sink.flush()
    }
}
