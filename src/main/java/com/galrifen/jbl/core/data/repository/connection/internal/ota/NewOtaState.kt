package com.galrifen.jbl.core.data.repository.connection.internal.ota

/**
 * Simpler OTA state produced by an [OtaDeviceStrategy] transition
 */
internal enum class NewOtaState {
    /**
     * Transitions return null instead of one of these when no change applies.
     */
    Started,
    Transferred,
    Reboot,
    Done,
    Cancelled,
    Failed,
    LostConnection
}
