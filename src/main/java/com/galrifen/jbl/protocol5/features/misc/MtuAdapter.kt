/*
 * Converts Mtu to and from two bytes in little-endian order.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readShortLe
import kotlinx.io.writeShortLe

class MtuAdapter : Adapter<Mtu> {
    override fun fromBytes(source: Source): Mtu {
        return Mtu(
            mtu = source.readShortLe()
        )
    }

    override fun toBytes(sink: Sink, value: Mtu) {
        sink.writeShortLe(value.mtu)
        sink.flush()
    }
}
