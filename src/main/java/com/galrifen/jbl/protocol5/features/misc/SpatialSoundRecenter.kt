/*
 * Wraps a single Bit8_7_60_Value; SpatialSoundRecenterAdapter handles its bytes.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class SpatialSoundRecenter(val value: Bit8_7_60_Value)
