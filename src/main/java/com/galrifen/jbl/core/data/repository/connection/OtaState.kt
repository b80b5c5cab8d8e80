/*
 * States of an OTA update, from Available or NotReady through Downloading, Transferring and
 * Installing to Done, plus the failure states Cancelled, LostConnection, Failed and
 * DownloadFailed.
 */
package com.galrifen.jbl.core.data.repository.connection

sealed interface OtaState {

    data object Available : OtaState

    data class NotReady(val reason: NotReadyReason) : OtaState

    data object Downloading : OtaState

    data object Done : OtaState

    data class Transferring(val progress: Int) : OtaState

    data class Installing(val remainMinutes: Int) : OtaState

    data object Cancelled : OtaState

    data class LostConnection(val progress: Int) : OtaState

    data class Failed(val progress: Int) : OtaState

    data object DownloadFailed : OtaState
}
