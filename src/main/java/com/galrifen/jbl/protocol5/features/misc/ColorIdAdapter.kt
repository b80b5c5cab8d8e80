/*
 * Encodes ColorId as exactly one byte, copied unchanged in both directions.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class ColorIdAdapter : Adapter<ColorId> {

    override fun fromBytes(source: Source): ColorId {
        // Throws if the source is empty.
        return ColorId(source.readByte())
    }

    override fun toBytes(sink: Sink, value: ColorId) {
        sink.writeByte(value.colorId)
        sink.flush()
    }
}
