/*
 * Converts SpatialSoundRecenter to and from bytes only through Bit8_7_60_ValueAdapter, so its wire
 * form equals that value's encoding.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class SpatialSoundRecenterAdapter: Adapter<SpatialSoundRecenter> {

    /**
     * Created once with the adapter and shared by fromBytes and toBytes.
     */
    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): SpatialSoundRecenter {
        return SpatialSoundRecenter(value = valueAdapter.fromBytes(source))
    }

    override fun toBytes(sink: Sink, value: SpatialSoundRecenter) {
        valueAdapter.toBytes(sink, value.value)
        sink.flush()
    }
}
