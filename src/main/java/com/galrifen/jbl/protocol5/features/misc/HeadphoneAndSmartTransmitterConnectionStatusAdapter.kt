/*
 * Encodes HeadphoneAndSmartTransmitterConnectionStatus through a private Bit8_7_60_ValueAdapter,
 * so its byte layout is whatever that adapter defines, with no extra header or length.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class HeadphoneAndSmartTransmitterConnectionStatusAdapter : Adapter<HeadphoneAndSmartTransmitterConnectionStatus> {
    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    /**
     * The wrapper reads nothing itself; the delegate decides how many bytes are consumed.
     */
    override fun fromBytes(source: Source): HeadphoneAndSmartTransmitterConnectionStatus =
        HeadphoneAndSmartTransmitterConnectionStatus(
            valueAdapter.fromBytes(source)
        )

    override fun toBytes(sink: Sink, value: HeadphoneAndSmartTransmitterConnectionStatus) {
        valueAdapter.toBytes(sink, value.value)
        sink.flush()
    }
}
