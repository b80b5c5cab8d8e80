/*
 * Converts an ArtistName to and from plain UTF-8 text bytes, with no length prefix or terminator.
 */
package com.galrifen.jbl.protocol5.features.audio

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray

class ArtistNameAdapter : Adapter<ArtistName> {
    override fun fromBytes(source: Source): ArtistName {
        // Reads every remaining byte, so any bytes after the name would become part of it.
        return ArtistName(source.readByteArray().toString(Charsets.UTF_8))
    }

    override fun toBytes(sink: Sink, value: ArtistName) {
        sink.write(value.name.toByteArray(Charsets.UTF_8))
        sink.flush()
    }

}
