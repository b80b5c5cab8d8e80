/*
 * Converts ProductId to and from two bytes in little-endian order, with no check on the value.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readShortLe
import kotlinx.io.writeShortLe

class ProductIdAdapter : Adapter<ProductId> {
    override fun fromBytes(source: Source): ProductId {
        return ProductId(
            productId = source.readShortLe()
        )
    }

    override fun toBytes(sink: Sink, value: ProductId) {
        sink.writeShortLe(value.productId)
        sink.flush()
    }
}
