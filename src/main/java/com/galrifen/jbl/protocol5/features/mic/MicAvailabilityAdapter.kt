/*
 * Converts MicAvailability to and from bytes by passing its only field to a Bit8_7_60_ValueAdapter
 * that each instance creates once. Decoding reads only what that adapter reads. Encoding writes
 * that field and then flushes the sink.
 */
package com.galrifen.jbl.protocol5.features.mic

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class MicAvailabilityAdapter : Adapter<MicAvailability> {

    private val bit8_7_60_ValueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): MicAvailability {
        return MicAvailability(
            value = bit8_7_60_ValueAdapter.fromBytes(source)
        )
    }

    override fun toBytes(sink: Sink, value: MicAvailability) {
        bit8_7_60_ValueAdapter.toBytes(sink, value.value)
        // Every toBytes call ends with a flush, so the encoded bytes leave the sink's buffer at
        // once.
        sink.flush()
    }
}
