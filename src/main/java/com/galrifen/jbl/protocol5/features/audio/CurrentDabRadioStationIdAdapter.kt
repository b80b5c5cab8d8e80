/*
 * Encodes a CurrentDabRadioStationId as a four-byte little-endian IEEE 754 float: fromBytes
 * consumes exactly four bytes, and toBytes writes four and then flushes.
 */
package com.galrifen.jbl.protocol5.features.audio

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readFloatLe
import kotlinx.io.writeFloatLe

class CurrentDabRadioStationIdAdapter : Adapter<CurrentDabRadioStationId> {
    override fun fromBytes(source: Source): CurrentDabRadioStationId {
        return CurrentDabRadioStationId(source.readFloatLe())
    }

    override fun toBytes(sink: Sink, value: CurrentDabRadioStationId) {
        sink.writeFloatLe(value.value)
        sink.flush()
    }
}
