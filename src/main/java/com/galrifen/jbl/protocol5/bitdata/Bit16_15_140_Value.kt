/*
 * Packs a one-bit flag in bit 15 and a 15-bit value in bits 0 to 14 of a single Short.
 */
package com.galrifen.jbl.protocol5.bitdata

data class Bit16_15_140_Value(val data: Short) {
    val value1
        get() = ((data.toInt() shr 15) and 1).toByte()

    /**
     * Infix and binds looser than minus, so the mask is 0x7FFF.
     */
    val value2
        get() = (data.toInt() and (1 shl 15) - 1).toShort()

    /**
     * For example, (1, 5) gives 0x8005; value2 bits above 14 are dropped.
     */
    constructor(value1: Int, value2: Int) : this(
        (((value1 and 1) shl 15) or (value2 and (1 shl 15) - 1)).toShort()
    )

    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = "Bit16_15_140_Value(data=${data.toHexString()})"
}
