/*
 * Holds one queued byte payload with a priority and a wait value. Equality and hash use only the
 * byte contents, so two items with the same bytes but different priorities count as equal.
 */
package com.quavorio.hid.queue

data class ReceiveData(var data: ByteArray = ByteArray(0), var priority: Int = 0, var wait: Int= -1){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ReceiveData
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        return data.contentHashCode()
    }
}
