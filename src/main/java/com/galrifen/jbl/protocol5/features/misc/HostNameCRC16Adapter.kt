/*
 * Converts HostNameCRC16 to and from exactly two bytes in little-endian order, with no validation
 * of the value.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readShortLe
import kotlinx.io.writeShortLe

class HostNameCRC16Adapter : Adapter<HostNameCRC16> {
    override fun fromBytes(source: Source): HostNameCRC16 {
        return HostNameCRC16(
            crc = source.readShortLe()
        )
    }

    override fun toBytes(sink: Sink, value: HostNameCRC16) {
        // Low byte first: a crc of 0x1234 is written as 0x34 then 0x12.
        sink.writeShortLe(value.crc)
        // Flushing here pushes the bytes on after every single write.
        sink.flush()
    }
}
