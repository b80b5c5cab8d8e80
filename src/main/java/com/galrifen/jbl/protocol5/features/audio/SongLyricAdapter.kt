/*
 * Converts a SongLyric to and from unframed UTF-8 bytes, reading to the end of the source.
 */
package com.galrifen.jbl.protocol5.features.audio

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray

class SongLyricAdapter : Adapter<SongLyric> {
    override fun fromBytes(source: Source): SongLyric {
        return  SongLyric(source.readByteArray().toString(Charsets.UTF_8))
    }

    override fun toBytes(sink: Sink, value: SongLyric) {
        // Writes only the encoded text, so the reader relies on the source ending where the lyric
        // ends.
        sink.write(value.name.toByteArray(Charsets.UTF_8))
        sink.flush()
    }

}
