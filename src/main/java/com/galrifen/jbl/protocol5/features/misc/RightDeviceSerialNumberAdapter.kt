/*
 * Maps RightDeviceSerialNumber to plain UTF-8 bytes, with no length prefix or terminator added or
 * expected.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray
import kotlin.text.Charsets

class RightDeviceSerialNumberAdapter : Adapter<RightDeviceSerialNumber> {
    override fun fromBytes(source: Source): RightDeviceSerialNumber {
        return RightDeviceSerialNumber(
            serialNumber = source.readByteArray().toString(Charsets.UTF_8)
        )
    }

    override fun toBytes(sink: Sink, value: RightDeviceSerialNumber) {
        sink.write(value.serialNumber.toByteArray(Charsets.UTF_8))
        sink.flush()
    }
}
