/*
 * Converts RightDeviceBatteryStatus by passing all reading and writing to a single
 * Bit8_7_60_ValueAdapter and only wrapping its result, so that adapter alone decides how many
 * bytes are used.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class RightDeviceBatteryStatusAdapter : Adapter<RightDeviceBatteryStatus> {
    /**
     * Built once with this adapter and shared by every fromBytes and toBytes call.
     */
    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): RightDeviceBatteryStatus {
        return RightDeviceBatteryStatus(
            value = valueAdapter.fromBytes(source)
        )
    }

    override fun toBytes(sink: Sink, value: RightDeviceBatteryStatus) {
        valueAdapter.toBytes(sink, value.value)
        // Flushes after delegating, so output is pushed even if the delegate left it buffered.
        sink.flush()
    }
}
