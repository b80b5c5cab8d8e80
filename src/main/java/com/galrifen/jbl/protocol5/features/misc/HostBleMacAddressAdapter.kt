package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray

class HostBleMacAddressAdapter : Adapter<HostBleMacAddress> {
    /**
     * Order matters: six address bytes, then one type byte; fewer than seven bytes fails the read.
     */
    override fun fromBytes(source: Source): HostBleMacAddress = HostBleMacAddress(
        address = String(source.readByteArray(6), Charsets.ISO_8859_1),
        type = source.readByte()
    )

    /**
     * The address must encode to six ISO-8859-1 bytes for fromBytes to read it back.
     */
    override fun toBytes(sink: Sink, value: HostBleMacAddress) {
        sink.write(value.address.toByteArray(Charsets.ISO_8859_1))
        sink.writeByte(value.type)
        sink.flush()
    }
}
