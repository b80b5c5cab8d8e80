/*
 * Holds three PSAP integers, each -1 until set, and counts two objects equal only when all three
 * match.
 */
package com.quavorio.sdk.message

data class PSAPInfo(
    var isOn: Int = -1,
    var level: Int = -1,
    var index: Int = -1
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PSAPInfo) {
            return false
        }
        val psapInfo = other as PSAPInfo?
        if (isOn != psapInfo!!.isOn) {
            return false
        }
        return if (level != psapInfo.level) {
            false
        } else index == psapInfo.index
    }

    /**
     * Folds the fields together with the usual 31 multiplier, so objects that equals accepts
     * always share a hash.
     */
    override fun hashCode(): Int {
        var result = isOn.hashCode()
        result = 31 * result + level.hashCode()
        result = 31 * result + index.hashCode()
        return result
    }
}
