/*
 * Copies firmware version bytes verbatim: reading takes every remaining byte of the source, and
 * writing emits the array, then flushes the sink.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray

class FirmwareVersionAdapter : Adapter<FirmwareVersion> {
    override fun fromBytes(source: Source): FirmwareVersion = FirmwareVersion(source.readByteArray())

    override fun toBytes(sink: Sink, value: FirmwareVersion) {
        sink.write(value.data)
        sink.flush()
    }
}
