/*
 * Pairs a status and a level, both -1 when unset, and compares and hashes instances by only those
 * two values.
 */
package com.quavorio.sdk.message

data class SafeSoundFeatureInfo(
    var status: Int = -1,
    var level: Int = -1
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SafeSoundFeatureInfo) {
            return false
        }
        if (status != other.status) {
            return false
        }
        return level == other.level
    }

    override fun hashCode(): Int {
        // With status 1 and level 2, the hash is 1 * 31 + 2 = 33.
        return status.hashCode() * 31 + level.hashCode()
    }
}
