/*
 * A closed set of states for a voice prompt change; only Transferring carries data, so a when over
 * it needs no else branch.
 */
package com.galrifen.jbl.feature.voiceprompts.model

internal sealed interface VoicePromptChangeState {
    data object Idle : VoicePromptChangeState

    data object Downloading : VoicePromptChangeState

    /**
     * The percent is a plain Int, and nothing here limits it to 0 to 100.
     */
    data class Transferring(val percent: Int) : VoicePromptChangeState

    data object LowBattery : VoicePromptChangeState

    data object DownloadFailed : VoicePromptChangeState

    data object TransferFailed : VoicePromptChangeState

    data object Restarting : VoicePromptChangeState

    data object Done : VoicePromptChangeState
}
