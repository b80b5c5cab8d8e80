/*
 * Wraps one Bit8_7_60_Value, which is encoded by Bit8_7_60_ValueAdapter.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class LeftDeviceBatteryStatus(
    val value: Bit8_7_60_Value
)
