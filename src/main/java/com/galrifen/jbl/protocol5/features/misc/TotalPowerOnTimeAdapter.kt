/*
 * Converts TotalPowerOnTime to and from a single little-endian 32-bit Int holding minutes, and
 * toBytes flushes the sink after writing those four bytes.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readIntLe
import kotlinx.io.writeIntLe

internal class TotalPowerOnTimeAdapter : Adapter<TotalPowerOnTime> {

    override fun fromBytes(source: Source): TotalPowerOnTime {
        val minutes = source.readIntLe()
        return TotalPowerOnTime(minutes)
    }

    override fun toBytes(sink: Sink, value: TotalPowerOnTime) {
        sink.writeIntLe(value.minutes)
        sink.flush()
    }

}
