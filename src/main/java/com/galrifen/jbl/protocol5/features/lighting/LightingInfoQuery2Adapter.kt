/*
 * Converts a LightingInfoQuery2 to and from a single byte, its group id. fromBytes reads only that
 * byte and leaves the rest of the source unread.
 */
package com.galrifen.jbl.protocol5.features.lighting

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class LightingInfoQuery2Adapter : Adapter<LightingInfoQuery2> {
    override fun fromBytes(source: Source): LightingInfoQuery2 {
        val groupId = source.readByte()
        return LightingInfoQuery2(groupId)
    }

    override fun toBytes(sink: Sink, value: LightingInfoQuery2) {
        sink.writeByte(value.groupId)
        sink.flush()
    }

}
