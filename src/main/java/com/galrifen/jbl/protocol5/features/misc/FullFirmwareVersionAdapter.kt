/*
 * Maps a full firmware version string to UTF-8 bytes and back; reading consumes all remaining
 * source bytes, so an empty payload yields an empty string.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray

class FullFirmwareVersionAdapter : Adapter<FullFirmwareVersion> {
    override fun fromBytes(source: Source): FullFirmwareVersion = FullFirmwareVersion(String(source.readByteArray(), Charsets.UTF_8))

    override fun toBytes(sink: Sink, value: FullFirmwareVersion) {
        sink.write(value.version.toByteArray(Charsets.UTF_8))
        sink.flush()
    }
}
