/*
 * Computes the CRC one bit at a time, most significant bit first, with no lookup table and no
 * final XOR.
 */
package com.galrifen.jbl.core.api.crc

/**
 * CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF).
 */
object CRC16 {
    fun getCRC(bytes: ByteArray): Int {
        var crc = 0xFFFF
        for (byte in bytes) {
            crc = crc xor (byte.toInt() and 0xFF shl 8)
            repeat(8) {
                crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1
            }
        }
        // The shifts leave bits above bit 15 in crc; this mask keeps only the 16-bit result.
        return crc and 0xFFFF
    }
}
