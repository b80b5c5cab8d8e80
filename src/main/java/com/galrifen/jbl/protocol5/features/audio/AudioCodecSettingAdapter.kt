/*
 * Reads and writes an AudioCodecSetting by handing the byte layout to a Bit8_7_60_ValueAdapter and
 * wrapping or unwrapping its value.
 */
package com.galrifen.jbl.protocol5.features.audio

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class AudioCodecSettingAdapter:Adapter<AudioCodecSetting> {
    /**
     * Created once per adapter and reused for both directions.
     */
    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()
    override fun fromBytes(source: Source): AudioCodecSetting {
        val value = valueAdapter.fromBytes(source)
        return AudioCodecSetting(value)
    }

    override fun toBytes(sink: Sink, value: AudioCodecSetting) {
        valueAdapter.toBytes(sink, value.value)
        // Flushes after the delegate writes, so the bytes are pushed on before returning.
        sink.flush()
    }
}
