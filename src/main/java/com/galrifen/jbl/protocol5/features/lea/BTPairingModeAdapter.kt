package com.galrifen.jbl.protocol5.features.lea

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class BTPairingModeAdapter : Adapter<BTPairingMode> {
    /**
     * Consumes exactly two bytes; fewer make readByte throw, and any bytes after the second stay
     * in the source for the caller.
     */
    override fun fromBytes(source: Source): BTPairingMode {
        // Read the first byte (Pairing Mode)
        val pairingMode = source.readByte()

        // Read the second byte (Timeout)
        val timeout = source.readByte()

        return BTPairingMode(
            pairingMode = pairingMode,
            timeout = timeout
        )
    }

    override fun toBytes(sink: Sink, value: BTPairingMode) {
        // Write the Pairing Mode byte
        sink.writeByte(value.pairingMode)

        // Write the Timeout byte
        sink.writeByte(value.timeout)

        // Flush the sink to ensure all data is written to the underlying output
        sink.flush()
    }
}
