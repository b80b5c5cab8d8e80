/*
 * Holds a preserve-settings status and head-tracking calibration values, each -1 until set;
 * equality needs all four fields to match.
 */
package com.quavorio.sdk.message

data class PreserveSettingsFeatureInfo(
    var status: Int = -1,
    var calibrationStatus: Int = -1,
    var headTrackingCalLookAhead: Int = -1,
    var headTrackingCalLookDown: Int = -1
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PreserveSettingsFeatureInfo) {
            return false
        }
        val that = other as PreserveSettingsFeatureInfo?
        if (status != that!!.status) {
            return false
        }
        if (calibrationStatus != that.calibrationStatus) {
            return false
        }
        if (headTrackingCalLookAhead != that.headTrackingCalLookAhead) {
            return false
        }
        return headTrackingCalLookDown == that.headTrackingCalLookDown
    }

    override fun hashCode(): Int {
        // Uses the raw Int values, so with all defaults the hash is ((-1*31-1)*31-1)*31-1 =
        // -30784.
        var result = status
        result = 31 * result + calibrationStatus
        result = 31 * result + headTrackingCalLookAhead
        result = 31 * result + headTrackingCalLookDown
        return result
    }

    /**
     * Step codes 0 to 2; nothing in this class checks that status or calibrationStatus holds one
     * of them.
     */
    companion object {
        const val START = 0
        const val SUCCESS = 1
        const val FAILED = 2
    }
}
