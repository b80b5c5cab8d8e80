/*
 * Holds a ShortArray of feature ids and overrides equals and hashCode so two lists compare by
 * array contents, not array identity; toString prints each id in hexadecimal.
 */
package com.galrifen.jbl.protocol5.features.misc

import kotlin.text.toHexString

data class UnsupportedFeatureIdList(val unsupported: ShortArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnsupportedFeatureIdList) return false

        return unsupported.contentEquals(other.unsupported)
    }

    override fun hashCode(): Int {
        return unsupported.contentHashCode()
    }

    override fun toString(): String {
        return "UnsupportedFeatureIdList(unSupports=${unsupported.map { it.toHexString() }})"
    }

}
