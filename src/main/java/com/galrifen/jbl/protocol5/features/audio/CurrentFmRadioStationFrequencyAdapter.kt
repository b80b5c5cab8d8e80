/*
 * Encodes a CurrentFmRadioStationFrequency as four float bytes with the least significant byte
 * first; fromBytes consumes exactly four bytes, and toBytes writes four and then flushes.
 */
package com.galrifen.jbl.protocol5.features.audio

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readFloatLe
import kotlinx.io.writeFloatLe

class CurrentFmRadioStationFrequencyAdapter: Adapter<CurrentFmRadioStationFrequency> {
    override fun fromBytes(source: Source): CurrentFmRadioStationFrequency {
        return CurrentFmRadioStationFrequency(source.readFloatLe())
    }

    override fun toBytes(sink: Sink, value: CurrentFmRadioStationFrequency) {
        sink.writeFloatLe(value.value)
        sink.flush()
    }
}
