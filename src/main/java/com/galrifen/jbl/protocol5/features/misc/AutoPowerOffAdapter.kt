/*
 * Converts AutoPowerOff to and from bytes by handing its only field to a Bit16_15_140_ValueAdapter
 * that each instance creates once. Byte order and width are left entirely to that adapter.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit16_15_140_Value
import com.galrifen.jbl.protocol5.bitdata.Bit16_15_140_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class AutoPowerOffAdapter : Adapter<AutoPowerOff> {

    private val bit16_15_140_ValueAdapter: Adapter<Bit16_15_140_Value> = Bit16_15_140_ValueAdapter()

    override fun fromBytes(source: Source): AutoPowerOff {
        return AutoPowerOff(
            value = bit16_15_140_ValueAdapter.fromBytes(source)
        )
    }

    override fun toBytes(sink: Sink, value: AutoPowerOff) {
        bit16_15_140_ValueAdapter.toBytes(sink, value.value)
        // Flushes only after the delegate has finished writing its bytes.
        sink.flush()
    }
}
