package com.galrifen.jbl.core.data.repository.connection.internal

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.OtaType
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalConnectStatus
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState
import com.galrifen.jbl.core.data.repository.connection.internal.ota.NewOtaState
import com.galrifen.jbl.core.data.repository.connection.internal.ota.OtaDeviceStrategy
import com.galrifen.jbl.core.data.repository.connection.internal.ota.constant.rebootWaitingDuration
import com.galrifen.jbl.core.data.repository.connection.maxRebootWaitingDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.core.annotation.Single
import timber.log.Timber
import kotlin.time.Duration

@Single(binds = [DeviceManager::class])
class DeviceManagerImpl(
    private val appScope: CoroutineScope,
) : DeviceManager {
    private var internalOtaState: InternalOtaState = InternalOtaState.Available

    private lateinit var otaType: OtaType
    private var _otaDeviceStrategy: OtaDeviceStrategy? = null
    private var downloadingJob: Job? = null
    private var transferProgress: Int = 0
    private var rebootRemainTime: Duration = Duration.ZERO
    private var waitingRebootJob: Job? = null

    private var _connectStatus: InternalConnectStatus? = null

    private val logTag = "DeviceManager"

    private suspend fun handleOtaConnectStatusChanged() {
        Timber.tag(logTag).d("ConnectStatusEvent: currentOtaState=%s, connectStatus=%s", internalOtaState, _connectStatus)
        // Without a strategy, connect status changes are ignored.
        val otaDeviceStrategy = _otaDeviceStrategy ?: return
        val newOtaState =
            otaDeviceStrategy.transferToNewState(
                currentState = internalOtaState,
                connectStatus = _connectStatus,
            )

        Timber.tag(logTag).i("ConnectStatusEvent: newOtaState=%s", newOtaState)

        // A null result or Started leaves the state as it is and publishes nothing.
        if (newOtaState == null) return

        when (newOtaState) {
            NewOtaState.Started -> return
            NewOtaState.Transferred -> {
                updateCurrentState(InternalOtaState.Transferred)
                // trigger countdown waiting reboot
                waitingRebootJob?.cancelAndJoin()
                waitingRebootJob = null
                // Any earlier countdown is fully stopped before a new one starts, so only one
                // countdown updates rebootRemainTime at a time. otaType must already be set here,
                // or reading it throws.
                waitingRebootJob = startWaitingRebootJob(otaType.maxRebootWaitingDuration)
            }
            NewOtaState.Reboot -> {
                updateCurrentState(InternalOtaState.Reboot)
                // trigger countdown waiting reboot
                waitingRebootJob?.cancelAndJoin()
                waitingRebootJob = null
                waitingRebootJob = startWaitingRebootJob(otaType.maxRebootWaitingDuration)
            }
            NewOtaState.Cancelled -> {
                updateCurrentState(InternalOtaState.Cancelled)
            }
            NewOtaState.Failed -> {
                updateCurrentState(InternalOtaState.Failed)
            }
            NewOtaState.Done -> {
                // The countdown is stopped before Done is published, so no later remaining-time
                // update can follow Done.
                waitingRebootJob?.cancelAndJoin()
                waitingRebootJob = null
                updateCurrentState(InternalOtaState.Done)
            }
            NewOtaState.LostConnection -> {
                updateCurrentState(InternalOtaState.LostConnection)
            }
        }
    }

    private fun startObserve(): Job =
        appScope.launch {
            // The launched job completes only when everything started inside observeStateChanges
            // has finished.
            coroutineScope { observeStateChanges() }
        }

    private suspend fun updateCurrentState(
        newState: InternalOtaState,
    ) {
        Timber.tag(logTag).i("updateCurrentState: newState=%s", newState)
        // The field is set before notifying, so anything reading internalOtaState during
        // onStateChanged sees the new value.
        internalOtaState = newState

        onStateChanged(
            otaState = newState,
            transferredProgress = transferProgress,
            rebootRemainTime = rebootRemainTime,
        )

        // a terminal failure stops any running download
        when (newState) {
            InternalOtaState.Cancelled, InternalOtaState.LostConnection, InternalOtaState.Failed -> {
                // This runs after the state is published, so listeners see the terminal state
                // before the download stops.
                downloadingJob?.cancelAndJoin()
                downloadingJob = null
            }
            else -> {}
        }

        logNewOtaState(newState)
    }

    /**
     * Each update changes one field but always republishes the state, progress and remaining time
     * together.
     */
    private suspend fun updateRebootRemainTime(value: Duration) {
        rebootRemainTime = value
        onStateChanged(
            otaState = internalOtaState,
            transferredProgress = transferProgress,
            rebootRemainTime = rebootRemainTime,
        )
    }

    private suspend fun updateTransferredProgress(progress: Int) {
        transferProgress = progress
        onStateChanged(
            otaState = internalOtaState,
            transferredProgress = transferProgress,
            rebootRemainTime = rebootRemainTime,
        )
    }

    private suspend fun resetState() {
        internalOtaState = InternalOtaState.Available
        transferProgress = 0
        // Unlike the initial value of zero, a reset starts the remaining time at the full
        // rebootWaitingDuration.
        rebootRemainTime = rebootWaitingDuration

        onStateChanged(
            otaState = internalOtaState,
            transferredProgress = transferProgress,
            rebootRemainTime = rebootRemainTime,
        )
    }
}
