/*
 * Holds a single Bit8_7_60_Value, read and written by SideToneAdapter.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class SideTone(val value: Bit8_7_60_Value)
