/*
 * Derives flags from OtaState through when blocks with no else branch, so any new state must be
 * classified here before the code compiles.
 */
package com.galrifen.jbl.core.data.repository.connection

/**
 * Only NotReady and Available are false, so Done and every failure state still count as going.
 */
val OtaState.isOtaGoing: Boolean
    get() = when (this) {
        is OtaState.NotReady -> false
        OtaState.Available -> false
        OtaState.Downloading -> true
        is OtaState.Transferring -> true
        is OtaState.Installing -> true
        OtaState.Done -> true
        OtaState.Cancelled -> true
        is OtaState.LostConnection -> true
        is OtaState.Failed -> true
        OtaState.DownloadFailed -> true
    }

/**
 * Cancelled counts as a failure together with LostConnection, Failed and DownloadFailed.
 */
val OtaState.isFailed: Boolean
    get() = when (this) {
        is OtaState.NotReady -> false
        OtaState.Available -> false
        OtaState.Downloading -> false
        is OtaState.Transferring -> false
        is OtaState.Installing -> false
        OtaState.Done -> false
        OtaState.Cancelled -> true
        is OtaState.LostConnection -> true
        is OtaState.Failed -> true
        OtaState.DownloadFailed -> true
    }

val OtaState.isDone: Boolean
    get() = this == OtaState.Done
