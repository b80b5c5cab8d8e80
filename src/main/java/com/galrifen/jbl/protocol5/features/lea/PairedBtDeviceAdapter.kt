/*
 * Reads and writes one paired-device record as a fixed 38-byte prefix (6 MAC bytes, then 32 name
 * bytes), followed by whatever Bit8_7_6_5_40_ValueAdapter consumes. fromBytes and toBytes use the
 * same field order.
 */
package com.galrifen.jbl.protocol5.features.lea

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_6_5_40_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_6_5_40_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray

class PairedBtDeviceAdapter : Adapter<PairedBtDevice> {
    private val bit8_7_6_5_40_ValueAdapter: Adapter<Bit8_7_6_5_40_Value> = Bit8_7_6_5_40_ValueAdapter()

    override fun fromBytes(source: Source): PairedBtDevice {
        // The six MAC bytes are kept as ISO-8859-1 text, one char per byte, and toBytes encodes that text back.
        val macBytes = source.readByteArray(6).toString(Charsets.ISO_8859_1)

        // Reads exactly 32 bytes, padding included. The name getter trims the padding later.
        val nameBytes = source.readByteArray(32)
        val deviceInfo = bit8_7_6_5_40_ValueAdapter.fromBytes(source = source)

        return PairedBtDevice(
            mac = macBytes,
            nameBytes = nameBytes,
            info = deviceInfo
        )
    }

    override fun toBytes(sink: Sink, value: PairedBtDevice) {
        val macBytes = value.mac.toByteArray(Charsets.ISO_8859_1)
        val nameBytes = value.nameBytes

        sink.write(source = macBytes)
        // Writes nameBytes exactly as held. A 32-byte array taken from fromBytes keeps the record
        // layout unchanged.
        sink.write(source = nameBytes)
        bit8_7_6_5_40_ValueAdapter.toBytes(sink = sink, value = value.info)
        sink.flush()
    }
}
