/*
 * Converts CallStatus to and from bytes by handing all the work to a single adapter for its
 * wrapped bit-field value, so the encoded form is exactly that value's bytes.
 */
package com.galrifen.jbl.protocol5.features.misc2

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_6_50_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_6_50_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

internal class CallStatusAdapter : Adapter<CallStatus> {
    private val valueAdapter: Adapter<Bit8_7_6_50_Value> = Bit8_7_6_50_ValueAdapter()

    override fun fromBytes(source: Source): CallStatus {
        val value = valueAdapter.fromBytes(source)
        return CallStatus(value)
    }

    /**
     * Writes only the wrapped value, then flushes so the bytes are pushed on before the call
     * returns.
     */
    override fun toBytes(sink: Sink, value: CallStatus) {
        valueAdapter.toBytes(sink, value.value)
        sink.flush()
    }
}
