/*
 * Decides how an over-the-air update moves between states for a TWS device with left and right
 * earbuds. The battery check requires both earbud levels to pass the threshold. Unlike the stream
 * wireless rules, completion is driven mainly by OTA statuses: Transferring plus a Reboot status
 * gives Reboot, then Reboot plus Succeed gives Done. A Connected status while in Reboot also gives
 * Done. Most error-like statuses map to Failed only while Transferring or Reboot. Every other pair
 * returns null, meaning no transition.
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
import kotlinx.coroutines.flow.first
import timber.log.Timber

internal class OtaDeviceStrategyTwsSeriesImpl(private val dataHolder: DataHolder) : OtaDeviceStrategy {

    private val logger: Timber.Tree
        get() = Timber.tag("OtaDeviceStrategyTwsSeriesImpl")

    override suspend fun checkBatteryAndDongleConnected(batteryThresholdValue: Int): OtaBatteryDongleState {
        // first() suspends for the first emission and throws NoSuchElementException if the flow
        // completes without one.
        val batteryInfo = dataHolder.batteryInfo.first()
        // Either side may be absent, so each level can be null; the null still goes to
        // isBatteryOver.
        val batteryLeftLevel = batteryInfo.left?.level
        val batteryRightLevel = batteryInfo.right?.level

        // Both earbuds must pass; for example, a left level that passes with a right level that
        // does not gives LowBattery.
        return if (batteryLeftLevel.isBatteryOver(batteryThresholdValue)
            && batteryRightLevel.isBatteryOver(batteryThresholdValue)
        ) {
            OtaBatteryDongleState.Available
        } else {
            OtaBatteryDongleState.LowBattery
        }
    }

    override suspend fun transferToNewState(
        currentState: InternalOtaState,
        otaStatus: OtaStatus,
    ): NewOtaState? {
        when (otaStatus) {
            OtaStatus.Started -> {
                return NewOtaState.Started
            }

            OtaStatus.TransferDone -> {
                // TransferDone never returns a new state here; it only logs when not Transferring,
                // and the move out of Transferring comes from the Reboot status instead.
                if (currentState != InternalOtaState.Transferring) {
                    logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
                }
            }

            OtaStatus.Reboot -> {
                // Reboot is accepted only directly from Transferring; for example, Transferring
                // plus Reboot gives Reboot, and a later Succeed gives Done.
                if (currentState == InternalOtaState.Transferring) {
                    return NewOtaState.Reboot
                }

                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }

            OtaStatus.Succeed -> {
                // Succeed counts only after Reboot; Succeed while still Transferring logs and
                // yields null.
                if (currentState == InternalOtaState.Reboot) {
                    return NewOtaState.Done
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
                // Failed is accepted from Transferring or Reboot; Transferred is not included
                // here.
                if (currentState == InternalOtaState.Transferring
                    || currentState == InternalOtaState.Reboot
                ) {
                    return NewOtaState.Failed
                }

                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
            }

            // From here through Connection, each status maps to Failed only while Transferring or
            // Reboot; in any other state it returns null without logging.
            OtaStatus.NotAllowed -> {
                if (currentState == InternalOtaState.Transferring
                    || currentState == InternalOtaState.Reboot
                ) {
                    return NewOtaState.Failed
                }
            }

            OtaStatus.GaIsTakingUpgrading -> {
                if (currentState == InternalOtaState.Transferring
                    || currentState == InternalOtaState.Reboot
                ) {
                    return NewOtaState.Failed
                }
            }

            OtaStatus.AmaIsTakingUpgrading -> {
                if (currentState == InternalOtaState.Transferring
                    || currentState == InternalOtaState.Reboot
                ) {
                    return NewOtaState.Failed
                }
            }

            OtaStatus.Unknown, OtaStatus.TimeOut -> {
                if (currentState == InternalOtaState.Transferring
                    || currentState == InternalOtaState.Reboot
                ) {
                    return NewOtaState.Failed
                }
            }

            OtaStatus.VersionCheckFailed -> {
                if (currentState == InternalOtaState.Transferring
                    || currentState == InternalOtaState.Reboot
                ) {
                    return NewOtaState.Failed
                }
            }

            OtaStatus.XiaoweiIsTakingUpgrading -> {
                if (currentState == InternalOtaState.Transferring
                    || currentState == InternalOtaState.Reboot
                ) {
                    return NewOtaState.Failed
                }
            }

            OtaStatus.JblIsTakingUpgrading -> {
                if (currentState == InternalOtaState.Transferring
                    || currentState == InternalOtaState.Reboot
                ) {
                    return NewOtaState.Failed
                }
            }

            OtaStatus.AiAppIsTakingUpgrading -> {
                if (currentState == InternalOtaState.Transferring
                    || currentState == InternalOtaState.Reboot
                ) {
                    return NewOtaState.Failed
                }
            }

            OtaStatus.Connection -> {
                // Membership in this two-item list is the same test as the or-chains in the
                // branches above.
                if (currentState in listOf(
                        InternalOtaState.Transferring,
                        InternalOtaState.Reboot
                    )
                ) {
                    return NewOtaState.Failed
                }
            }
        }

        // Reached by every pair not handled above, meaning no transition.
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

        // Idle yields only LostConnection here; Transferred or Reboot plus Idle returns null.
        when (connectStatus) {
            InternalConnectStatus.Idle -> {
                if (currentState in listOf(
                        InternalOtaState.Downloading,
                        InternalOtaState.Transferring
                    )
                ) {
                    return NewOtaState.LostConnection
                }
            }

            InternalConnectStatus.Connecting -> {
                // Do nothing
            }

            InternalConnectStatus.Connected -> {
                // This gives a second route to Done beside the Succeed status, for when the
                // earbuds reconnect while in Reboot.
                if (currentState == InternalOtaState.Reboot) {
                    return NewOtaState.Done
                }
            }
        }

        return null
    }
}
