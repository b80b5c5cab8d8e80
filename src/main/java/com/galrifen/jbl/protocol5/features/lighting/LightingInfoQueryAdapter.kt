/*
 * Converts a LightingInfoQuery to and from one byte, the group id. The sink is flushed after
 * writing.
 */
package com.galrifen.jbl.protocol5.features.lighting

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class LightingInfoQueryAdapter : Adapter<LightingInfoQuery> {
    override fun fromBytes(source: Source): LightingInfoQuery {
        val groupId = source.readByte()
        return LightingInfoQuery(groupId)
    }

    override fun toBytes(sink: Sink, value: LightingInfoQuery) {
        sink.writeByte(value.groupId)
        sink.flush()
    }
}
