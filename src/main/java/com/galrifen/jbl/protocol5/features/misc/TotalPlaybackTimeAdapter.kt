/*
 * Reads and writes TotalPlaybackTime as one four-byte little-endian Int of minutes, so 90 minutes
 * is sent as bytes 5A 00 00 00, and flushes the sink after writing.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readIntLe
import kotlinx.io.writeIntLe

internal class TotalPlaybackTimeAdapter : Adapter<TotalPlaybackTime> {

    override fun fromBytes(source: Source): TotalPlaybackTime {
        val minutes = source.readIntLe()
        return TotalPlaybackTime(minutes)
    }

    override fun toBytes(sink: Sink, value: TotalPlaybackTime) {
        sink.writeIntLe(value.minutes)
        sink.flush()
    }

}
