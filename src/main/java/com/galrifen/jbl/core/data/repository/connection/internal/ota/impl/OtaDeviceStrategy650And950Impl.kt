/*
 * Applies OTA rules for one device address, reporting 950-series products as missing a base
 * station and others as missing a dongle. The precondition check reads the latest battery, dongle
 * and debug values once from their flows, and resolves the product through the device and product
 * repositories. The two transition methods keep no state of their own and map the caller's current
 * InternalOtaState plus one event to a result. OtaStatus events drive start, transfer completion,
 * cancel and failure, while connection changes drive lost connection, reboot and done.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.ota.impl

import com.galrifen.jbl.core.data.api.product.isQuantum950Series
import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalConnectStatus
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState
import com.galrifen.jbl.core.data.repository.connection.internal.ota.NewOtaState
import com.galrifen.jbl.core.data.repository.connection.internal.ota.OtaBatteryDongleState
import com.galrifen.jbl.core.data.repository.connection.internal.ota.OtaDeviceStrategy
import com.galrifen.jbl.core.data.repository.connection.internal.ota.constant.isBatteryOver
import com.galrifen.jbl.core.data.repository.connection.model.OtaStatus
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository

import kotlinx.coroutines.flow.first

import timber.log.Timber

internal class OtaDeviceStrategy650And950Impl(
    private val address: String,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val productRepository: ProductRepository,
    private val debugConfigRepository: DebugConfigRepository,
    private val dataHolder: DataHolder,
) : OtaDeviceStrategy {
    //***** Support Functions ******
    private val logger: Timber.Tree get() = Timber.tag("OtaDeviceStrategy650And950Impl")

    /**
     * Throws NullPointerException when no device is stored for address or no product matches the
     * device name, so both must exist before a precondition check.
     */
    private suspend fun getProduct(): Product {
        val quantumDevice = quantumDeviceRepository.selectByAddress(address)!!
        val productName = quantumDevice.name
        return productRepository.findByProductName(productName)!!
    }

    override suspend fun checkBatteryAndDongleConnected(batteryThresholdValue: Int): OtaBatteryDongleState {
        // Check battery level
        val batteryInfo = dataHolder.batteryInfo.first()
        // A missing headband battery or level yields false, so an unknown level is treated as low
        // battery.
        val isBatteryOver = batteryInfo.headbandBattery?.level.isBatteryOver(batteryThresholdValue)
        // The debug flag forces the dongle to count as connected and skips the real dongle status.
        val dongleStatus = if (debugConfigRepository.otaIgnoreDongleStatus.first()) {
            true
        } else {
            dataHolder.dongleStatus.first().connected
        }

        val isQuantum950Series = getProduct().isQuantum950Series()

        // Get state based on battery level and dongle connection
        val state = when {
            // The combined case must come first, or a disconnected dongle with low battery would
            // match the dongle-only branch and the low battery would go unreported. Example: level
            // 30, threshold 50, dongle off and a non-950 product gives NoDongleLowBattery.
            !dongleStatus && !isBatteryOver -> {
                if (isQuantum950Series) {
                    OtaBatteryDongleState.NoBaseStationLowBattery
                } else {
                    OtaBatteryDongleState.NoDongleLowBattery
                }
            }
            !dongleStatus -> {
                if (isQuantum950Series) {
                    OtaBatteryDongleState.NoBaseStation
                } else {
                    OtaBatteryDongleState.NoDongle
                }
            }
            // This branch is reached only with the dongle connected, so the result is the same for
            // both series.
            !isBatteryOver -> {
                OtaBatteryDongleState.LowBattery
            }
            else -> {
                OtaBatteryDongleState.Available
            }
        }

        logger.i("checkBatteryAndDongleConnected: state=%s", state)
        return state
    }

    override suspend fun transferToNewState(
        currentState: InternalOtaState,
        otaStatus: OtaStatus,
    ): NewOtaState? {
        // The when has no else branch, so adding an OtaStatus constant stops compilation until it
        // is mapped here.
        return when (otaStatus) {
            // Started is accepted from any current state.
            OtaStatus.Started -> {
                NewOtaState.Started
            }
            OtaStatus.TransferDone -> {
                // TransferDone counts only while transferring, and a late or repeated event is
                // logged and ignored.
                if (currentState == InternalOtaState.Transferring) {
                    NewOtaState.Transferred
                } else {
                    logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
                    null
                }
            }
            // Reboot is not taken from the OTA status, because the other overload derives it from
            // a disconnect after Transferred.
            OtaStatus.Reboot -> {
                null
            }
            OtaStatus.Canceled -> {
                if (currentState == InternalOtaState.Transferring) {
                    NewOtaState.Cancelled
                } else {
                    logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
                    null
                }
            }
            OtaStatus.Failed -> {
                // Failure is accepted from Transferring through Reboot. Before that, for example
                // while Downloading, it is logged and ignored.
                if (currentState == InternalOtaState.Transferring || currentState == InternalOtaState.Transferred || currentState == InternalOtaState.Reboot) {
                    NewOtaState.Failed
                } else {
                    logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
                    null
                }
            }
            // All other statuses cause no transition and are logged as errors.
            OtaStatus.Connection,
            OtaStatus.NotAllowed,
            OtaStatus.GaIsTakingUpgrading,
            OtaStatus.AmaIsTakingUpgrading,
            OtaStatus.Succeed,
            OtaStatus.VersionCheckFailed,
            OtaStatus.XiaoweiIsTakingUpgrading,
            OtaStatus.JblIsTakingUpgrading,
            OtaStatus.Unknown,
            OtaStatus.TimeOut,
            OtaStatus.AiAppIsTakingUpgrading,
            -> {
                logger.e("Unexpected state: current=%s, received: %s", currentState, otaStatus)
                null
            }
        }
    }

    override suspend fun transferToNewState(
        currentState: InternalOtaState,
        connectStatus: InternalConnectStatus,
    ): NewOtaState? {
        logger.d("transferToNewState: currentState=%s, connectStatus=%s", currentState, connectStatus)
        // Only Idle and Connected matter here, and Connecting never triggers a transition.
        return when {
            // Dropping to Idle while downloading or transferring means the link was lost
            // mid-update.
            listOf(InternalOtaState.Downloading, InternalOtaState.Transferring).contains(currentState) &&
                connectStatus == InternalConnectStatus.Idle -> {
                // Handle unexpected disconnects during OTA transfer
                NewOtaState.LostConnection
            }
            // After a finished transfer, a disconnect is read as the device rebooting to apply the
            // update.
            currentState == InternalOtaState.Transferred && connectStatus == InternalConnectStatus.Idle -> {
                NewOtaState.Reboot
            }
            // Reconnecting after reboot completes the update. For example, Reboot plus Connected
            // gives Done, while Reboot plus Idle gives null.
            currentState == InternalOtaState.Reboot && connectStatus == InternalConnectStatus.Connected -> {
                NewOtaState.Done
            }
            else -> {
                null
            }
        }
    }
}
