/*
 * Closed set of update states, so an exhaustive when over OtaState must handle all nine cases.
 */
package com.galrifen.jbl.feature.ota.model

sealed interface OtaState {
    data object LowBattery : OtaState
    data object VoiceAssistantUpgrading : OtaState
    data object Available : OtaState
    data object Failed : OtaState
    data object Cancelled : OtaState
    /**
     * Only Transferring and Installing carry values; progress has no range check here.
     */
    data class Transferring(val progress: Int, val remainMinutes: Int) : OtaState
    data class Installing(val remainMinutes: Int) : OtaState
    data object LostConnection : OtaState
    data object Done : OtaState
}
