/*
 * Converts a BandInfo to and from 13 bytes: one type byte, then frequency, gain and q as
 * little-endian 32-bit floats, in the same order both ways.
 */
package com.galrifen.jbl.protocol5.features.eq

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readFloatLe
import kotlinx.io.writeFloatLe

class BandInfoAdapter : Adapter<BandInfo> {
    /**
     * Consumes exactly 13 bytes, leaving the source at the next field; a shorter source makes a
     * read throw.
     */
    override fun fromBytes(source: Source): BandInfo = BandInfo(
        type = source.readByte(),
        frequency = source.readFloatLe(),
        gain = source.readFloatLe(),
        q = source.readFloatLe()
    )

    override fun toBytes(sink: Sink, value: BandInfo) {
        sink.writeByte(value.type)
        sink.writeFloatLe(value.frequency)
        sink.writeFloatLe(value.gain)
        sink.writeFloatLe(value.q)
        sink.flush()
    }
}
