package com.quavorio.sdk.message

/**
 * One standby mode and whether it is on (1) or off (0).
 */
data class StandbyMode(
    var mode: ModeType? = null,
    var modeStatus: Int = -1,
) {
    enum class ModeType {
        NormalMode,
        KeepAncMode,
    }
}
