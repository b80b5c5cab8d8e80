/*
 * Reads and writes PsapStatus with the same bit-field adapter class that UsbStatus uses, so both
 * share one byte layout.
 */
package com.galrifen.jbl.protocol5.features.psap

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

internal class PsapStatusAdapter : Adapter<PsapStatus> {
    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): PsapStatus {
        val value = valueAdapter.fromBytes(source)
        return PsapStatus(
            value = value
        )
    }

    /**
     * Only the wrapped value is encoded; the derived on property adds no bytes, and the flush
     * pushes output on before returning.
     */
    override fun toBytes(sink: Sink, value: PsapStatus) {
        valueAdapter.toBytes(sink, value.value)
        sink.flush()
    }
}
