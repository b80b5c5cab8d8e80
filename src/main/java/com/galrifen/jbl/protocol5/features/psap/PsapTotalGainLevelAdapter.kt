/*
 * Encodes PsapTotalGainLevel as a single byte, read and written as is; no range check is made, so
 * any of the 256 byte values passes through.
 */
package com.galrifen.jbl.protocol5.features.psap

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

internal class PsapTotalGainLevelAdapter : Adapter<PsapTotalGainLevel> {

    override fun fromBytes(source: Source): PsapTotalGainLevel {
        val value = source.readByte()
        return PsapTotalGainLevel(value)
    }

    override fun toBytes(sink: Sink, value: PsapTotalGainLevel) {
        sink.writeByte(value.value)
        sink.flush()
    }
}
