/*
 * Converts AutoPlayPauseEnable to and from bytes through a Bit8_7_60_ValueAdapter that each
 * instance creates once. Its wire form therefore matches the mic mute and availability messages.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class AutoPlayPauseEnableAdapter : Adapter<AutoPlayPauseEnable> {

    private val bit8_7_60_ValueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    /**
     * Reads exactly as many bytes as Bit8_7_60_ValueAdapter consumes and wraps the result as
     * status.
     */
    override fun fromBytes(source: Source): AutoPlayPauseEnable {
        return AutoPlayPauseEnable(
            status = bit8_7_60_ValueAdapter.fromBytes(source)
        )
    }

    override fun toBytes(sink: Sink, value: AutoPlayPauseEnable) {
        bit8_7_60_ValueAdapter.toBytes(sink, value.status)

        // The flush comes after the delegate has written, so the whole encoded value goes out
        // together.
        sink.flush()
    }
}
