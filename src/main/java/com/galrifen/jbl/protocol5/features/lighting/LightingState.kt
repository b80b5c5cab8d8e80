/*
 * Wraps one Bit8_7_60_Value as the lighting state.
 */
package com.galrifen.jbl.protocol5.features.lighting

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class LightingState(
    val value: Bit8_7_60_Value,
)
