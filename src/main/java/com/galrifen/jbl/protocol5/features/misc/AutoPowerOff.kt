/*
 * Holds the auto power-off setting as a single Bit16_15_140_Value field.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.galrifen.jbl.protocol5.bitdata.Bit16_15_140_Value

data class AutoPowerOff(
    val value: Bit16_15_140_Value
)
