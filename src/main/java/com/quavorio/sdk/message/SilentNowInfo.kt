/*
 * Carries silent-now status and duration values under Gson field names, all defaulting to -1.
 * alarmRingTone is declared in the class body rather than the constructor. toString prints it, but
 * equals and hashCode skip it, so two instances that differ only in alarmRingTone are equal.
 */
package com.quavorio.sdk.message

import com.google.gson.annotations.SerializedName

data class SilentNowInfo(
    @SerializedName("activeStatus") var activeStatus: Int = -1,
    @SerializedName("sleepStatus") var sleepStatus: Int = -1,
    @SerializedName("wakeupStatus") var wakeupStatus: Int = -1,
    @SerializedName("wakeupRingtoneStatus") var wakeupRingtoneStatus: Int = -1,
    @SerializedName("durationToSleep") var durationToSleep: Int = -1,
    @SerializedName("durationToWakeup") var durationToWakeup: Int = -1,
    @SerializedName("sleepCountDownTime") var sleepCountDownTime: Int = -1,
) {
    /**
     * Because this is outside the constructor, Gson still maps it by this name, but copy() builds
     * the new instance through the constructor, so the copy gets -1 here.
     */
    @SerializedName("alarmRingTone")
    var alarmRingTone: Int = -1

    override fun toString(): String {
        // trimMargin strips each line up to its bar, and removing newlines joins the text into one
        // line. The trailing space after each comma keeps the output as "activeStatus=1,
        // sleepStatus=0, …".
        return """SilentNowInfo(
            |activeStatus=$activeStatus, 
            |sleepStatus=$sleepStatus, 
            |wakeupStatus=$wakeupStatus, 
            |wakeupRingtoneStatus=$wakeupRingtoneStatus, 
            |durationToSleep=$durationToSleep, 
            |durationToWakeup=$durationToWakeup, 
            |sleepCountDownTime=$sleepCountDownTime, 
            |alarmRingTone=$alarmRingTone
            |)""".trimMargin().replace("\n", "")
    }

    /**
     * Compares only the seven constructor fields, in declaration order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SilentNowInfo) {
            return false
        }
        if (activeStatus != other.activeStatus) return false
        if (sleepStatus != other.sleepStatus) return false
        if (wakeupStatus != other.wakeupStatus) return false
        if (wakeupRingtoneStatus != other.wakeupRingtoneStatus) return false
        if (durationToSleep != other.durationToSleep) return false
        if (durationToWakeup != other.durationToWakeup) return false
        if (sleepCountDownTime != other.sleepCountDownTime) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same seven fields as equals, so equal instances hash alike.
        var result = activeStatus.hashCode()
        result = 31 * result + sleepStatus.hashCode()
        result = 31 * result + wakeupStatus.hashCode()
        result = 31 * result + wakeupRingtoneStatus.hashCode()
        result = 31 * result + durationToSleep.hashCode()
        result = 31 * result + durationToWakeup.hashCode()
        result = 31 * result + sleepCountDownTime.hashCode()
        return result
    }
}
