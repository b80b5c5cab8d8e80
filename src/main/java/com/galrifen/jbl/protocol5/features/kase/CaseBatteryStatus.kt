/*
 * Wraps a single Bit8_7_60_Value as the case battery status payload.
 */
package com.galrifen.jbl.protocol5.features.kase

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class CaseBatteryStatus(val value: Bit8_7_60_Value)
