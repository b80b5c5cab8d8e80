/*
 * Splits one byte into an on flag in bit 7 and a 7-bit level, and builds the byte back from those
 * parts.
 */
package com.galrifen.jbl.protocol5.bitdata

data class Bit8_7_60_Value(val data: Byte) {
    val on
        get() = data.toInt() and 0x80 != 0

    val level: Byte
        get() = (data.toInt() and 0x7f).toByte()

    /**
     * on alone gives 0xFF because level defaults to 127; a level of 200 is masked to 72.
     */
    constructor(
        on: Boolean,
        value: Int = 127,
    ) : this((((if (on) 1 shl 7 else 0) or (value and 0x7f)) and 0xff).toByte())

    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = "Bit8_7_60_Value(data=${data.toHexString()})"
}
