package com.galrifen.jbl.core.data.repository.connection.internal.model

/**
 * Internal state used in OTA process, not exposed to other layers
 */
internal enum class InternalOtaState {
    /**
     * The first six values mirror OtaBatteryDongleState. The rest track transfer progress.
     */
    LowBattery,
    NoDongle,
    NoBaseStation,
    NoDongleLowBattery,
    NoBaseStationLowBattery,
    Available,
    Downloading,
    Transferring,
    Transferred,
    Reboot,
    Done,
    Cancelled,
    Failed,
    LostConnection,
    DownloadFailed
}
