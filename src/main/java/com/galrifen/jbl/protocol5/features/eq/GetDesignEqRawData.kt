/*
 * Carries raw bytes unparsed, with equals and hashCode comparing array contents so equal bytes
 * mean equal instances.
 */
package com.galrifen.jbl.protocol5.features.eq

data class GetDesignEqRawData (
    val bytes: ByteArray,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetDesignEqRawData) return false

        return bytes.contentEquals(other.bytes)
    }

    override fun hashCode(): Int {
        return bytes.contentHashCode()
    }
}
