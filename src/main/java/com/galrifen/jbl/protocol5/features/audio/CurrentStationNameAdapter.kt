/*
 * Converts a CurrentStationName to and from raw UTF-8 bytes; the text fills the whole payload,
 * with no length field.
 */
package com.galrifen.jbl.protocol5.features.audio

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray

class CurrentStationNameAdapter : Adapter<CurrentStationName> {
    override fun fromBytes(source: Source): CurrentStationName {
        // Takes all remaining bytes, so this must be the last value read from the source.
        return CurrentStationName(source.readByteArray().toString(Charsets.UTF_8))
    }

    override fun toBytes(sink: Sink, value: CurrentStationName) {
        sink.write(value.name.toByteArray(Charsets.UTF_8))
        sink.flush()
    }

}
