/*
 * Encodes PsapBalance as exactly one byte, read and written as is with no scaling or range check.
 */
package com.galrifen.jbl.protocol5.features.psap

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

internal class PsapBalanceAdapter : Adapter<PsapBalance> {

    override fun fromBytes(source: Source): PsapBalance {
        val value = source.readByte()
        return PsapBalance(value)
    }

    override fun toBytes(sink: Sink, value: PsapBalance) {
        sink.writeByte(value.value)
        sink.flush()
    }
}
