/*
 * Decodes and encodes SpatialSoundScene by forwarding its wrapped value to Bit8_7_60_ValueAdapter,
 * with no framing added here.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class SpatialSoundSceneAdapter: Adapter<SpatialSoundScene> {

    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): SpatialSoundScene {
        return SpatialSoundScene(value = valueAdapter.fromBytes(source))
    }

    override fun toBytes(sink: Sink, value: SpatialSoundScene) {
        valueAdapter.toBytes(sink, value.value)
        // Flush comes after the delegate's write; flushing before it would leave this value
        // buffered.
        sink.flush()
    }
}
