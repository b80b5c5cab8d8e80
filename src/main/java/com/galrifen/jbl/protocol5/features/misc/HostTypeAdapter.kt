/*
 * Reads and writes HostType as exactly one byte, copied unchanged in both directions.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class HostTypeAdapter : Adapter<HostType> {
    override fun fromBytes(source: Source): HostType {
        return HostType(
            hostType = source.readByte()
        )
    }

    override fun toBytes(sink: Sink, value: HostType) {
        sink.writeByte(value.hostType)
        sink.flush()
    }
}
