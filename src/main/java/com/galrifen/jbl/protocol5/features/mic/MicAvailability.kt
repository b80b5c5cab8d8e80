/*
 * Holds the mic availability payload as a single Bit8_7_60_Value field.
 */
package com.galrifen.jbl.protocol5.features.mic

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class MicAvailability(
    val value: Bit8_7_60_Value
)
