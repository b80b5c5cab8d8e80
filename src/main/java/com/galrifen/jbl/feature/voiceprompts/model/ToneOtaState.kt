/*
 * Lists the ten states a tone update can be in, including failures.
 */
package com.galrifen.jbl.feature.voiceprompts.model

internal enum class ToneOtaState {
    Start, LowBattery, Downloading, DownloadFailed, VoiceAssistantUpgrading, Transferring, TransferFailed, Reboot, LostConnection, Done
}
