/*
 * Encodes MicEffect as exactly one byte, copied unchanged in both directions.
 */
package com.galrifen.jbl.protocol5.features.mic

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class MicEffectAdapter : Adapter<MicEffect> {

    /**
     * kotlinx.io readByte throws an EOFException when the source has no byte left.
     */
    override fun fromBytes(source: Source): MicEffect {
        return MicEffect(
            micEffect = source.readByte()
        )
    }

    override fun toBytes(sink: Sink, value: MicEffect) {
        // Values above 127 are carried as negative bytes; for example 0x80 is stored as -128.
        sink.writeByte(value.micEffect)
        sink.flush()
    }
}
