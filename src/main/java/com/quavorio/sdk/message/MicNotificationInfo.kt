package com.quavorio.sdk.message

/**
 * Wireless microphone state; each value is -1 when not reported.
 */
data class MicNotificationInfo(
    var micSignalStrength: Int = -1,
    var realTimeMicVolume: Int = -1,
    var micBatteryLevel: Int = -1,
    var dongleCaseBatteryLevel: Int = -1,
    var micAvailability: Int = -1,
)
