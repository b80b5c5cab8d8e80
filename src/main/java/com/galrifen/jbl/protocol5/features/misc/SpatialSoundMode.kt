/*
 * A single Bit8_7_60_Value, encoded and decoded by SpatialSoundModeAdapter.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class SpatialSoundMode(val value: Bit8_7_60_Value)
