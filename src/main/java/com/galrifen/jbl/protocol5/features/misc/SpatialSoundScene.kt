/*
 * Only field is a Bit8_7_60_Value, serialized by SpatialSoundSceneAdapter.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class SpatialSoundScene(val value: Bit8_7_60_Value)
