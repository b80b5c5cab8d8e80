/*
 * Maps an EqInfoQuery to a single categoryId byte and back; writing flushes the sink.
 */
package com.galrifen.jbl.protocol5.features.eq

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class EqInfoQueryAdapter : Adapter<EqInfoQuery> {
    override fun fromBytes(source: Source): EqInfoQuery = EqInfoQuery(source.readByte())

    override fun toBytes(sink: Sink, value: EqInfoQuery) {
        sink.writeByte(value.categoryId)
        sink.flush()
    }
}
