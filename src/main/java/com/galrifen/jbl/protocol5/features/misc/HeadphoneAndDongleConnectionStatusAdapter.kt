/*
 * Encodes HeadphoneAndDongleConnectionStatus through a private Bit8_7_60_ValueAdapter: fromBytes
 * wraps whatever the delegate reads, and toBytes writes the wrapped value, then flushes, so the
 * wire form is exactly the delegate's.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class HeadphoneAndDongleConnectionStatusAdapter : Adapter<HeadphoneAndDongleConnectionStatus> {
    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): HeadphoneAndDongleConnectionStatus = HeadphoneAndDongleConnectionStatus(
        valueAdapter.fromBytes(source)
    )

    override fun toBytes(sink: Sink, value: HeadphoneAndDongleConnectionStatus) {
        valueAdapter.toBytes(sink, value.value)
        sink.flush()
    }
}
