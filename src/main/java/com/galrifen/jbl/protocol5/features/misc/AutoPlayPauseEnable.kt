/*
 * Holds the auto play/pause setting as a single Bit8_7_60_Value field.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class AutoPlayPauseEnable(
    val status: Bit8_7_60_Value
)
