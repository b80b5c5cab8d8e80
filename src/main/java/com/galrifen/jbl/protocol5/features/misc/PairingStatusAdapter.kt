/*
 * Reads and writes PairingStatus as one raw byte kept unchanged, so values other than 1 survive a
 * round trip even though all of them mean not paired.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class PairingStatusAdapter : Adapter<PairingStatus> {
    override fun fromBytes(source: Source): PairingStatus {
        return PairingStatus(
            status = source.readByte()
        )
    }

    override fun toBytes(sink: Sink, value: PairingStatus) {
        sink.writeByte(value.status)
        sink.flush()
    }
}
