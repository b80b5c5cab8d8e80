/*
 * Reads and writes UsbStatus through the bit-field adapter, so its byte layout is exactly that of
 * the wrapped value.
 */
package com.galrifen.jbl.protocol5.features.misc3

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

internal class UsbStatusAdapter : Adapter<UsbStatus> {
    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): UsbStatus {
        val value = valueAdapter.fromBytes(source)
        return UsbStatus(
            value = value
        )
    }

    /**
     * The derived properties add no bytes; flushing after the delegate write pushes the output on
     * before returning.
     */
    override fun toBytes(sink: Sink, value: UsbStatus) {
        valueAdapter.toBytes(sink, value.value)
        sink.flush()
    }
}
