/*
 * Encodes SyncTime as nine bytes: six single bytes in declaration order, a little-endian year,
 * then the format byte; decoding reads that layout back.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readShortLe
import kotlinx.io.writeShortLe

class SyncTimeAdapter : Adapter<SyncTime> {

    override fun fromBytes(source: Source): SyncTime {
        // Named arguments are evaluated in the order written, so the reads follow the wire layout;
        // moving one would shift every later field.
        return SyncTime(
            second = source.readByte(),
            minute = source.readByte(),
            hour = source.readByte(),
            dayOfWeek = source.readByte(),
            day = source.readByte(),
            month = source.readByte(),
            year = source.readShortLe(),
            timeDisplayFormat = source.readByte()
        )
    }

    override fun toBytes(sink: Sink, value: SyncTime) {
        sink.writeByte(value.second)
        sink.writeByte(value.minute)
        sink.writeByte(value.hour)
        sink.writeByte(value.dayOfWeek)
        sink.writeByte(value.day)
        sink.writeByte(value.month)
        // Low byte first: a year of 0x0102 becomes 02 01.
        sink.writeShortLe(value.year)
        sink.writeByte(value.timeDisplayFormat)
        sink.flush()
    }
}
