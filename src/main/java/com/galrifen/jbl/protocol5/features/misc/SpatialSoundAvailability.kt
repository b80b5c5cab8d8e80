/*
 * Holds one Bit8_7_60_Value; SpatialSoundAvailabilityAdapter converts it to and from bytes.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class SpatialSoundAvailability(val value: Bit8_7_60_Value)
