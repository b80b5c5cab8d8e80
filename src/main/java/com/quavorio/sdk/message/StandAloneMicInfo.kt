package com.quavorio.sdk.message

/**
 * micVolume is a step 1..3; -1 when not reported.
 */
data class StandAloneMicInfo(
    var isOn: Int = -1,
    var micVolume: Int = -1,
    var testModeStatus: Int = -1,
)
