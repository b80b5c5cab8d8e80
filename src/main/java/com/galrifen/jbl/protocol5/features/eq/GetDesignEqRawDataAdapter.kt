/*
 * Copies GetDesignEqRawData bytes through unchanged: reading consumes everything left in the
 * source, so the source must hold only this payload, and writing flushes afterward.
 */
package com.galrifen.jbl.protocol5.features.eq

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray

class GetDesignEqRawDataAdapter : Adapter<GetDesignEqRawData> {
    override fun fromBytes(source: Source): GetDesignEqRawData = GetDesignEqRawData(source.readByteArray())

    override fun toBytes(sink: Sink, value: GetDesignEqRawData) {
        sink.write(value.bytes)
        sink.flush()
    }
}
