/*
 * Reads exactly six bytes into a MacAddress and writes back whatever bytes it holds.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray

class MacAddressAdapter : Adapter<MacAddress> {
    override fun fromBytes(source: Source): MacAddress {
        return MacAddress(
           bytes = source.readByteArray(6)
        )
    }

    override fun toBytes(sink: Sink, value: MacAddress) {
        // No size check is made; the whole array is written.
        sink.write(value.bytes)
        sink.flush()
    }
}
