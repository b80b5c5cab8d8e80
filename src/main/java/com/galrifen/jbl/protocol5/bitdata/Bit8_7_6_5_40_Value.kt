/*
 * Reads one byte as three single-bit fields (bits 7, 6 and 5) and a five-bit value, with no
 * constructor from the parts.
 */
package com.galrifen.jbl.protocol5.bitdata

data class Bit8_7_6_5_40_Value(val data: Byte) {
    val value1
        get() = ((data.toInt() shr 7) and 1).toByte()

    val value2
        get() = ((data.toInt() shr 6) and 1).toByte()


    val value3
        get() = ((data.toInt() shr 5) and 1).toByte()

    /**
     * For example, 0xE3 gives 1, 1 and 1 for the flags and 3 here.
     */
    val value4: Byte
        get() = (data.toInt() and 0x1F).toByte()

    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = "Bit8_7_6_5_40_Value(data=${data.toHexString()})"
}
