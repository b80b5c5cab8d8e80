/*
 * Reads and writes EqInfo in one fixed order: three bytes, then calibration, sample rate and the
 * two gains as little-endian values, then the band entries through BandInfoAdapter, then the name.
 * Writing follows the same order as reading.
 */
package com.galrifen.jbl.protocol5.features.eq

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray
import kotlinx.io.readFloatLe
import kotlinx.io.readIntLe
import kotlinx.io.writeFloatLe
import kotlinx.io.writeIntLe

class EqInfoAdapter : Adapter<EqInfo> {
    /**
     * One BandInfoAdapter is reused for every band entry.
     */
    private val bandInfoAdapter = BandInfoAdapter()

    override fun fromBytes(source: Source): EqInfo {
        val categoryId = source.readByte()
        val categoryState = source.readByte()
        // bandCount also gives the number of band entries that follow
        val bandCount = source.readByte()
        return EqInfo(
            categoryId = categoryId,
            categoryState = categoryState,
            bandCount = bandCount,
            calibration = source.readFloatLe(),
            sampleRate = source.readIntLe(),
            leftTotalGain = source.readFloatLe(),
            rightTotalGain = source.readFloatLe(),
            bandInfos = Array(bandCount.toInt()) {
                bandInfoAdapter.fromBytes(source)
            },
            name = String(source.readByteArray())
        )
    }

    override fun toBytes(sink: Sink, value: EqInfo) {
        sink.writeByte(value.categoryId)
        sink.writeByte(value.categoryState)
        sink.writeByte(value.bandCount)
        sink.writeFloatLe(value.calibration)
        sink.writeIntLe(value.sampleRate)
        sink.writeFloatLe(value.leftTotalGain)
        sink.writeFloatLe(value.rightTotalGain)
        // Writes every element of bandInfos, while reading expects exactly bandCount entries.
        value.bandInfos.forEach { bandInfoAdapter.toBytes(sink, it) }
        sink.write(value.name.toByteArray())
        sink.flush()
    }
}
