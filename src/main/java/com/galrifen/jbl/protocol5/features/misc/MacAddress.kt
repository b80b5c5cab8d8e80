/*
 * Keeps raw address bytes and shows them as colon-separated hex, comparing by array contents.
 */
package com.galrifen.jbl.protocol5.features.misc

import kotlin.text.toHexString

data class MacAddress(
    val bytes: ByteArray
) {
    @OptIn(ExperimentalStdlibApi::class)
    val address: String
        get() = bytes.joinToString(separator = ":") { it.toHexString() }

    /**
     * Needed because the generated data-class equality would compare ByteArray references, not
     * contents.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MacAddress) return false
        return bytes.contentEquals(other.bytes)
    }

    override fun hashCode(): Int {
        // Kept consistent with equals by hashing the contents.
        return bytes.contentHashCode()
    }

    override fun toString(): String {
        return "MacAddress(address='$address')"
    }
}
