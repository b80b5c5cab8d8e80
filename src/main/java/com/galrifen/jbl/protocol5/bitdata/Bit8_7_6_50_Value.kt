/*
 * Reads one byte as bit 7, bit 6 and the low six bits; there is no constructor from the parts.
 */
package com.galrifen.jbl.protocol5.bitdata

data class Bit8_7_6_50_Value(val data: Byte) {
    val value1
        get() = ((data.toInt() shr 7) and 1).toByte()

    val value2
        get() = ((data.toInt() shr 6) and 1).toByte()

    /**
     * The mask 63 is 0x3F, so 0xC5 decodes to 1, 1 and 5.
     */
    val value3: Byte
        get() = (data.toInt() and 63).toByte()

    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = "Bit8_7_6_50_Value(data=${data.toHexString()})"
}
