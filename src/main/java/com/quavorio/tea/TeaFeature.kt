/*
 * Holds a short id with raw bytes, overriding data-class equality so arrays compare by content,
 * and printing both as hex.
 */
package com.quavorio.tea

import kotlin.text.toHexString

data class TeaFeature(val id: Short, val bytes: ByteArray) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TeaFeature) return false

        if (id != other.id) return false
        if (!bytes.contentEquals(other.bytes)) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the id with the content hash using the 31 multiplier, so equal contents always
        // give equal hashes.
        var result = id.toInt()
        result = 31 * result + bytes.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "TeaFeature(id=${id.toHexString()}, bytes=${bytes.toHexString()})"
    }
}
