/*
 * Converts a device name to and from UTF-8 bytes; fromBytes consumes every remaining byte of the
 * source, so the name must end the payload.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray

class DeviceNameAdapter : Adapter<DeviceName> {

    override fun fromBytes(source: Source): DeviceName = DeviceName(String(source.readByteArray(), Charsets.UTF_8))

    override fun toBytes(sink: Sink, value: DeviceName) {
        sink.write(value.deviceName.toByteArray(Charsets.UTF_8))
        sink.flush()
    }
}
