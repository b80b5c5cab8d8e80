/*
 * Holds a raw byte payload, empty by default, whose equality and hash compare array contents
 * rather than identity.
 */
package com.galrifen.jbl.protocol5.features.misc

data class FactoryReset(val data: ByteArray = byteArrayOf()) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FactoryReset) return false

        return data.contentEquals(other.data)
    }

    override fun hashCode(): Int {
        return data.contentHashCode()
    }
}
