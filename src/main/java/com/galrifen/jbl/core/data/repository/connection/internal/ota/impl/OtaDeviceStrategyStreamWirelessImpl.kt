/*
 * Decides how an over-the-air update moves between states for a stream wireless device. The
 * battery check reads one microphone battery level from dataHolder. The two transferToNewState
 * overloads take the current internal state plus either an OTA status or a connection status, and
 * return the next state, or null when the pair is not a transition. On the OTA-status side only
 * Started, TransferDone, Canceled and Failed can produce a state. Completion is driven by the
 * connection side: Transferred followed by Idle gives Reboot, then Reboot followed by Connected
 * gives Done.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.ota.impl

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalConnectStatus
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState
import com.galrifen.jbl.core.data.repository.connection.internal.ota.NewOtaState
import com.galrifen.jbl.core.data.repository.connection.internal.ota.OtaBatteryDongleState
import com.galrifen.jbl.core.data.repository.connection.internal.ota.OtaDeviceStrategy
import com.galrifen.jbl.core.data.repository.connection.internal.ota.constant.isBatteryOver
import com.galrifen.jbl.core.data.repository.connection.model.OtaStatus
import kotlinx.coroutines.flow.firstOrNull
import timber.log.Timber

/**
 * Holds no state of its own, so every answer depends only on the arguments and the current value
 * read from dataHolder.
 */
internal class OtaDeviceStrategyStreamWirelessImpl(
    private val dataHolder: DataHolder,
) : OtaDeviceStrategy {

    /**
     * A getter rather than a stored field, so each access asks Timber for a tree tagged with this
     * class name for that log call.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("OtaDeviceStrategyStreamWirelessImpl")

    override suspend fun checkBatteryAndDongleConnected(batteryThresholdValue: Int): OtaBatteryDongleState {
        // firstOrNull suspends until the flow emits once and takes that value, or gives null if
        // the flow completes without emitting; that null goes to isBatteryOver unchanged.
        val batteryLevel = dataHolder.wirelessMicMicBatteryLevel.firstOrNull()
        // No dongle state is read here, so the result is always either Available or LowBattery.
        return if (batteryLevel.isBatteryOver(batteryThresholdValue)) {
            OtaBatteryDongleState.Available
        } else {
            OtaBatteryDongleState.LowBattery
        }
    }

    override suspend fun transferToNewState(
        currentState: InternalOtaState,
        otaStatus: OtaStatus,
    ): NewOtaState? {
        // Each branch either returns early or logs and falls through to the null return at the
        // end, so a logged pair never changes the state.
        when (otaStatus) {
            OtaStatus.Started -> {
                return NewOtaState.Started
            }

            OtaStatus.TransferDone -> {
                // TransferDone counts only while Transferring; for example, Transferred plus
                // TransferDone logs and yields null.
                if (currentState == InternalOtaState.Transferring) {
                    return NewOtaState.Transferred
                }

                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }

            OtaStatus.Canceled -> {
                if (currentState == InternalOtaState.Transferring) {
                    return NewOtaState.Cancelled
                }

                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }

            OtaStatus.Failed -> {
                // Failed is accepted from Transferring, Transferred or Reboot, which are the
                // states this class reaches once data is sent.
                if (currentState == InternalOtaState.Transferring
                    || currentState == InternalOtaState.Transferred
                    || currentState == InternalOtaState.Reboot
                ) {
                    return NewOtaState.Failed
                }

                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }

            // Succeed and Reboot statuses are only logged; reaching Reboot and Done happens
            // through the connection overload below.
            OtaStatus.Succeed -> {
                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }

            OtaStatus.Reboot -> {
                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }

            OtaStatus.NotAllowed -> {
                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }

            OtaStatus.GaIsTakingUpgrading -> {
                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }

            OtaStatus.AmaIsTakingUpgrading -> {
                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }

            OtaStatus.Unknown, OtaStatus.TimeOut -> {
                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }

            OtaStatus.VersionCheckFailed -> {
                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }

            OtaStatus.XiaoweiIsTakingUpgrading -> {
                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }

            OtaStatus.JblIsTakingUpgrading -> {
                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }

            OtaStatus.AiAppIsTakingUpgrading -> {
                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }

            OtaStatus.Connection -> {
                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }
        }

        // Reached by every logged or unmatched pair, meaning no transition.
        return null
    }

    override suspend fun transferToNewState(
        currentState: InternalOtaState,
        connectStatus: InternalConnectStatus,
    ): NewOtaState? {
        logger.d(
            "transferToNewState: currentState=%s, connectStatus=%s",
            currentState,
            connectStatus
        )

        // Connecting never changes state; only Idle and Connected do.
        when (connectStatus) {
            InternalConnectStatus.Idle -> {
                // Idle during Downloading or Transferring means the link dropped mid-update; for
                // example, Transferring plus Idle gives LostConnection.
                if (currentState in listOf(
                        InternalOtaState.Downloading,
                        InternalOtaState.Transferring
                    )
                ) {
                    return NewOtaState.LostConnection
                }

                // Here a disconnect after the transfer is read as the device rebooting to apply
                // the update.
                if (currentState == InternalOtaState.Transferred) {
                    return NewOtaState.Reboot
                }

                // Failed plus Idle returns Failed again rather than null.
                if (currentState == InternalOtaState.Failed) {
                    return NewOtaState.Failed
                }
            }

            InternalConnectStatus.Connecting -> {
                // Do nothing
            }

            InternalConnectStatus.Connected -> {
                // The reconnect after Reboot marks the update as finished.
                if (currentState == InternalOtaState.Reboot) {
                    return NewOtaState.Done
                }
            }
        }

        return null
    }
}
