/*
 * Holds a quick wake-up status that is -1 until set and an action type that defaults to 0, with
 * equality, hash and text all built from both fields.
 */
package com.quavorio.sdk.message

data class QuickWakeUpInfo(
    var status: Int = -1,
    var actionType: Int = 0
) {
     override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is QuickWakeUpInfo) {
            return false
        }
        val that = other as QuickWakeUpInfo?
        if (status != that!!.status) {
            return false
        }
        return actionType == that.actionType
    }

     override fun hashCode(): Int {
        // With the defaults the hash is 31 * -1 + 0 = -31.
        var result = status
        result = 31 * result + actionType
        return result
    }
     override fun toString(): String {
         return "QuickWakeUpInfo(status=$status, actionType=$actionType)"
     }

}
