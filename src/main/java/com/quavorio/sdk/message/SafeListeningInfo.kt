/*
 * Holds safe-listening state in mutable fields, where -1 or null means unset, and replaces the
 * data-class equality so that the two IntArray histories compare by contents rather than by array
 * identity. equals and hashCode visit the same eleven fields in the same order, so equal instances
 * always produce equal hashes, which hash-based sets and maps rely on.
 */
package com.quavorio.sdk.message

data class SafeListeningInfo(
    var payloadType: Int = -1,

    var maximumVolumeLimit: SafeListeningMaximumVolumeLimit? = null,

    var currentVolume: Int = -1,

    var dailyTimeLimitSwitch: SafeListeningDailyTimeLimitSwitch? = null,

    var dailyTimeLimit: Int = -1,

    var todayListenedTime: Int = -1,

    var pinCode: String? = null,

    var averageVolumeHistory: IntArray? = null,

    var dailyListenedTimeHistory: IntArray? = null,

    var voiceRemindVoiceMap: Map<RemindVoiceInfo.Index, RemindVoiceInfo>? = null,

    var prepareRecordYourVoice: Int = -1
    ) {
    companion object {
        /**
         * A fixed twelve-character string; equals and hashCode treat pinCode as an ordinary string
         * and give this value no special handling.
         */
        const val NO_PIN_CODE = "FFFFFFFFFFFF"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes also rejects a null other, because null?.javaClass is null.
        if (javaClass != other?.javaClass) return false

        other as SafeListeningInfo

        if (payloadType != other.payloadType) {
            return false
        }
        if (maximumVolumeLimit != other.maximumVolumeLimit) return false
        if (currentVolume != other.currentVolume) return false
        if (dailyTimeLimitSwitch != other.dailyTimeLimitSwitch) return false
        if (dailyTimeLimit != other.dailyTimeLimit) return false
        if (todayListenedTime != other.todayListenedTime) return false
        if (pinCode != other.pinCode) return false
        // An array on both sides counts as equal only when lengths and elements match, so two
        // separate [3, 5] arrays are equal; both null is equal, and only one null is not.
        if (averageVolumeHistory != null) {
            if (other.averageVolumeHistory == null) return false
            if (!averageVolumeHistory.contentEquals(other.averageVolumeHistory)) return false
        } else if (other.averageVolumeHistory != null) return false
        if (dailyListenedTimeHistory != null) {
            if (other.dailyListenedTimeHistory == null) return false
            if (!dailyListenedTimeHistory.contentEquals(other.dailyListenedTimeHistory)) return false
        } else if (other.dailyListenedTimeHistory != null) return false
        // Map equality compares entries, so the result depends on the equals of
        // RemindVoiceInfo.Index and RemindVoiceInfo.
        if (voiceRemindVoiceMap != other.voiceRemindVoiceMap) return false
        if (prepareRecordYourVoice != other.prepareRecordYourVoice) return false

        return true
    }

    override fun hashCode(): Int {
        var result = payloadType
        result = 31 * result + (maximumVolumeLimit?.hashCode() ?: 0)
        result = 31 * result + currentVolume
        result = 31 * result + (dailyTimeLimitSwitch?.hashCode() ?: 0)
        result = 31 * result + dailyTimeLimit
        result = 31 * result + todayListenedTime
        result = 31 * result + (pinCode?.hashCode() ?: 0)
        // contentHashCode keeps the hash in step with contentEquals; a null array adds 0, like
        // every other null field.
        result = 31 * result + (averageVolumeHistory?.contentHashCode() ?: 0)
        result = 31 * result + (dailyListenedTimeHistory?.contentHashCode() ?: 0)
        result = 31 * result + (voiceRemindVoiceMap?.hashCode() ?: 0)
        result = 31 * result + prepareRecordYourVoice
        return result
    }
}
