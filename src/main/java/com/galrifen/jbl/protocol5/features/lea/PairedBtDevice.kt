/*
 * Holds one paired-device entry made of MAC text, the raw fixed-width name bytes and an info
 * value, and decodes the name again on every read of name. Equality and hashing compare the name
 * array by content, so two entries holding equal bytes match.
 */
package com.galrifen.jbl.protocol5.features.lea

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_6_5_40_Value

/**
 * Represents a single paired device entry.
 */
data class PairedBtDevice(
    val mac: String,
    val nameBytes: ByteArray,
    val info: Bit8_7_6_5_40_Value,
) {
    val name: String
        get() {
            // The name field is zero-padded; cut it at the first terminator.
            val trimIndex = nameBytes.indexOf(0)
            // For name bytes 'A', 'B', 0, 0, indexOf(0) is 2 and the result is "AB". With no zero
            // byte, the whole array is decoded.
            return if (trimIndex == -1) {
                String(nameBytes, Charsets.UTF_8)
            } else {
                String(nameBytes, 0, trimIndex, Charsets.UTF_8)
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PairedBtDevice) return false

        if (mac != other.mac) return false
        if (!nameBytes.contentEquals(other.nameBytes)) return false
        return info == other.info
    }

    /**
     * Combines the three fields with the usual 31 multiplier and uses contentHashCode, so the hash
     * stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = mac.hashCode()
        result = 31 * result + nameBytes.contentHashCode()
        result = 31 * result + info.hashCode()
        return result
    }
}
