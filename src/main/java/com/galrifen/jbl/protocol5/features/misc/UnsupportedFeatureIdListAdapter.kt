/*
 * Moves an UnsupportedFeatureIdList to and from bytes by handing its ShortArray to
 * readShortLeArray and writeShortLeArray, which read and write little-endian shorts, and then
 * flushes the sink after writing.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import com.quavorio.tea.util.readShortLeArray
import com.quavorio.tea.util.writeShortLeArray
import kotlinx.io.Sink
import kotlinx.io.Source

internal class UnsupportedFeatureIdListAdapter : Adapter<UnsupportedFeatureIdList> {

    override fun fromBytes(source: Source): UnsupportedFeatureIdList {
        val unSupports = source.readShortLeArray()
        return UnsupportedFeatureIdList(unSupports)
    }

    override fun toBytes(sink: Sink, value: UnsupportedFeatureIdList) {
        sink.writeShortLeArray(value.unsupported)
        sink.flush()
    }

}
