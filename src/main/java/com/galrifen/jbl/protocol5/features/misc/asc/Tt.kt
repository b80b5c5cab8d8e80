/*
 * Wraps one Bit8_7_60_Value, which TtAdapter serializes.
 */
package com.galrifen.jbl.protocol5.features.misc.asc

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class Tt(val value: Bit8_7_60_Value)
