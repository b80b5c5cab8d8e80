/*
 * Wraps version bytes, printing them dotted and comparing them by content.
 */
package com.galrifen.jbl.protocol5.features.misc

data class FirmwareVersion(val data: ByteArray) {
    /**
     * Bytes 1, 2, 10 give "01.02.10": each byte is shown in decimal, padded to two digits.
     */
    val address: String
        get() = data.joinToString(separator = ".") { it.toString().padStart(2, '0') }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirmwareVersion) return false

        return data.contentEquals(other.data)
    }

    override fun hashCode(): Int {
        return data.contentHashCode()
    }
}
