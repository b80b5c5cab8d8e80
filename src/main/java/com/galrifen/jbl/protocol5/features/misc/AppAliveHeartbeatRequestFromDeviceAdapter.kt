/*
 * Converts the payload-free heartbeat message to and from bytes.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray

class AppAliveHeartbeatRequestFromDeviceAdapter : Adapter<AppAliveHeartbeatRequestFromDevice> {

    override fun fromBytes(source: Source): AppAliveHeartbeatRequestFromDevice {
        // readByteArray(0) consumes no bytes, so decoding always gives an empty stub and leaves
        // the source where it was.
        return AppAliveHeartbeatRequestFromDevice(source.readByteArray(0))
    }

    override fun toBytes(sink: Sink, value: AppAliveHeartbeatRequestFromDevice) {
        // Whatever the stub holds is written as is; the default writes nothing.
        sink.write(value.stub)
        sink.flush()
    }
}
