/*
 * Converts a SongName to and from unframed UTF-8 bytes, taking every remaining byte.
 */
package com.galrifen.jbl.protocol5.features.audio

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray

class SongNameAdapter : Adapter<SongName> {
    override fun fromBytes(source: Source): SongName {
        return  SongName(source.readByteArray().toString(Charsets.UTF_8))
    }

    override fun toBytes(sink: Sink, value: SongName) {
        // Writes no length, so a reader must already know where the payload ends.
        sink.write(value.name.toByteArray(Charsets.UTF_8))
        sink.flush()
    }

}
