package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray

class FactoryResetAdapter : Adapter<FactoryReset> {
    // The incoming payload is not consumed; an empty array is produced.
    override fun fromBytes(source: Source): FactoryReset = FactoryReset(source.readByteArray(0))

    /**
     * Writes the payload unchanged; an empty payload writes nothing before the flush.
     */
    override fun toBytes(sink: Sink, value: FactoryReset) {
        sink.write(value.data)
        sink.flush()
    }
}
