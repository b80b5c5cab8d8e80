/*
 * Wraps a bit-field value and exposes its on flag as inserted and its level as audioSource.
 */
package com.galrifen.jbl.protocol5.features.misc3

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class UsbStatus(
    val value: Bit8_7_60_Value,
) {
    val inserted get() = value.on
    val audioSource get() = value.level
}
