/*
 * Wraps a Bit8_7_60_Value and exposes its on flag and its level as an Int.
 */
package com.galrifen.jbl.protocol5.features.audio

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class AudioCodecSetting(val value:Bit8_7_60_Value){
    val on: Boolean
        get() = value.on

    val status:Int
    get() = value.level.toInt()
}
