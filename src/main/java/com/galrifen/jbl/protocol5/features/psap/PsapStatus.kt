/*
 * Wraps a bit-field value and exposes only its on flag.
 */
package com.galrifen.jbl.protocol5.features.psap

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class PsapStatus(
    val value: Bit8_7_60_Value,
) {
    val on get() = value.on
}
