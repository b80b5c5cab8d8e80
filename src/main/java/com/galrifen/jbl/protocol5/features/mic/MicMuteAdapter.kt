/*
 * Converts MicMute to and from bytes through a Bit8_7_60_ValueAdapter that each instance creates
 * once. It has the same structure as MicAvailabilityAdapter, so both share one wire encoding.
 */
package com.galrifen.jbl.protocol5.features.mic

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class MicMuteAdapter : Adapter<MicMute> {

    private val bit8_7_60_ValueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): MicMute {
        return MicMute(
            value = bit8_7_60_ValueAdapter.fromBytes(source)
        )
    }

    override fun toBytes(sink: Sink, value: MicMute) {
        bit8_7_60_ValueAdapter.toBytes(sink, value.value)
        // Flushes after writing so the encoded state is pushed out immediately.
        sink.flush()
    }
}
