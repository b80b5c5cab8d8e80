/*
 * Maps SpatialSoundMode to its byte form by handing the wrapped value to Bit8_7_60_ValueAdapter;
 * the wrapper contributes no bytes.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class SpatialSoundModeAdapter: Adapter<SpatialSoundMode> {

    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): SpatialSoundMode {
        // Consumes from source exactly what the delegate reads; any bytes after it stay unread.
        return SpatialSoundMode(value = valueAdapter.fromBytes(source))
    }

    override fun toBytes(sink: Sink, value: SpatialSoundMode) {
        valueAdapter.toBytes(sink, value.value)
        sink.flush()
    }
}
