/*
 * Data-free enum of update states; unlike OtaState, it has Reboot but no Installing.
 */
package com.galrifen.jbl.feature.ota.model

enum class State {
    LowBattery,
    VoiceAssistantUpgrading,
    Available,
    Failed,
    Cancelled,
    Transferring,
    Reboot,
    LostConnection,
    Done
}
