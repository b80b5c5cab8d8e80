/*
 * Encodes HeadphoneAndMobileAppConnectionStatus through its own Bit8_7_60_ValueAdapter; the status
 * adds no framing, so its bytes match what that adapter reads and writes.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class HeadphoneAndMobileAppConnectionStatusAdapter : Adapter<HeadphoneAndMobileAppConnectionStatus> {
    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): HeadphoneAndMobileAppConnectionStatus = HeadphoneAndMobileAppConnectionStatus(
        valueAdapter.fromBytes(source)
    )

    /**
     * Flushing here pushes buffered bytes out after the delegate returns.
     */
    override fun toBytes(sink: Sink, value: HeadphoneAndMobileAppConnectionStatus) {
        valueAdapter.toBytes(sink, value.value)
        sink.flush()
    }
}
