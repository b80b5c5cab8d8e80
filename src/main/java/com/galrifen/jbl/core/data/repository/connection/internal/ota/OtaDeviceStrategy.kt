/*
 * Device-specific OTA rules: one call checks the preconditions, and two overloads map either an
 * incoming OtaStatus or a connection change, given the current InternalOtaState, to the next
 * NewOtaState.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.ota

import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalConnectStatus
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState
import com.galrifen.jbl.core.data.repository.connection.model.OtaStatus

/**
 * Strategy interface for device specific OTA logic (650 series, 950 series, etc).
 */
internal interface OtaDeviceStrategy {
    suspend fun checkBatteryAndDongleConnected(batteryThresholdValue: Int): OtaBatteryDongleState
    /**
     * Returns null when the event causes no transition, and the caller keeps its current state.
     */
    suspend fun transferToNewState(
        currentState: InternalOtaState,
        otaStatus: OtaStatus
    ): NewOtaState?

    suspend fun transferToNewState(
        currentState: InternalOtaState,
        connectStatus: InternalConnectStatus
    ): NewOtaState?
}
