/*
 * Passes an EqCurve's bytes through unchanged: reading takes every byte left in the source, and
 * writing copies the array and flushes.
 */
package com.galrifen.jbl.protocol5.features.eq

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray

class EqCurveAdapter : Adapter<EqCurve> {
    override fun fromBytes(source: Source): EqCurve = EqCurve(source.readByteArray())

    override fun toBytes(sink: Sink, value: EqCurve) {
        sink.write(value.bytes)
        sink.flush()
    }
}
