/*
 * Holds a call status as one wrapped bit-field value, with no logic of its own.
 */
package com.galrifen.jbl.protocol5.features.misc2

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_6_50_Value

data class CallStatus(
    val value: Bit8_7_6_50_Value,
)
