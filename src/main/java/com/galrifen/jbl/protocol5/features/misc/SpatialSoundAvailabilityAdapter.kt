/*
 * Reads and writes SpatialSoundAvailability by passing its one field through
 * Bit8_7_60_ValueAdapter, adding no bytes of its own.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class SpatialSoundAvailabilityAdapter: Adapter<SpatialSoundAvailability> {

    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): SpatialSoundAvailability {
        return SpatialSoundAvailability(value = valueAdapter.fromBytes(source))
    }

    override fun toBytes(sink: Sink, value: SpatialSoundAvailability) {
        valueAdapter.toBytes(sink, value.value)
        // Flushing here means the value has been passed on once toBytes returns, so callers need
        // not flush themselves.
        sink.flush()
    }
}
