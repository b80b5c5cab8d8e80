package com.galrifen.jbl.core.data.repository.connection.internal

import com.galrifen.jbl.core.data.datasource.internal.impl.connection.DataHolderImpl
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.NotReadyReason
import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.data.repository.connection.internal.analytics.AnalyticsOtaResult
import com.galrifen.jbl.core.data.repository.connection.internal.analytics.OtaAnalyticsHelper
import com.galrifen.jbl.core.data.repository.connection.internal.model.DownloadResult
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState
import com.galrifen.jbl.core.data.repository.connection.internal.ota.OtaDeviceStrategy
import com.galrifen.jbl.core.data.repository.connection.internal.ota.constant.rebootWaitingDuration
import com.galrifen.jbl.core.data.repository.connection.internal.ota.impl.OtaDeviceStrategy650And950Impl
import com.galrifen.jbl.core.data.repository.connection.internal.ota.impl.OtaDeviceStrategyStreamWirelessImpl
import com.galrifen.jbl.core.data.repository.connection.internal.ota.impl.OtaDeviceStrategyTwsSeriesImpl
import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import kotlin.collections.listOf
import kotlin.comparisons.minOf
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.Instant
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.SendChannel
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * Koin keeps one instance, exposed as DeviceManager.
 */
@Single(binds = [DeviceManager::class])
class DeviceManagerImpl(
    private val appScope: CoroutineScope,
    private val productRepository: ProductRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val debugConfigRepository: DebugConfigRepository,
    private val otaRepository: OtaRepository,
    internal val dataHolder: DataHolderImpl,
    internal val eventChannel: SendChannel<Event>,
    private val otaAnalyticsHelper: OtaAnalyticsHelper,
) : DeviceManager {
    private data class LastDisconnectDevice(
        val address: String,
        val disconnectTime: Instant,
        val macAddress: String?,
    )

    companion object
    /**
     * Null until set. _otaState is null until the first state change.
     */
    private var address: String? = null
    private var _otaState: OtaState? = null

    /**
     * Maps the internal state to the public OtaState, stores it, then re-evaluates discovering.
     */
    private suspend fun onStateChanged(
        otaState: InternalOtaState,
        transferredProgress: Int,
        rebootRemainTime: Duration,
    ) {
        Timber.tag("DeviceManager").d(
            "onStateChanged: otaState=%s, transferredProgress=%s, rebootRemainTime=%s",
            otaState,
            transferredProgress,
            rebootRemainTime
        )
        // This `when` is used as a value with no else branch, so every InternalOtaState must be
        // mapped here.
        val newOtaState = when (otaState) {
            InternalOtaState.LowBattery -> {
                OtaState.NotReady(NotReadyReason.LowBattery)
            }

            InternalOtaState.NoDongle -> OtaState.NotReady(NotReadyReason.NoDongle)
            InternalOtaState.NoBaseStation -> OtaState.NotReady(NotReadyReason.NoBashStation)
            InternalOtaState.NoDongleLowBattery -> {
                OtaState.NotReady(NotReadyReason.NoDongleAndLowBattery)
            }

            InternalOtaState.NoBaseStationLowBattery -> {
                OtaState.NotReady(NotReadyReason.NoBashStationAndLowBattery)
            }

            InternalOtaState.Available -> {
                OtaState.Available
            }

            InternalOtaState.Downloading -> OtaState.Downloading
            InternalOtaState.Transferring -> {
                OtaState.Transferring(transferredProgress = transferredProgress)
            }

            // Transferred and Reboot both show as Installing with a minute countdown. The other
            // states ignore rebootRemainTime.
            InternalOtaState.Transferred, InternalOtaState.Reboot -> {
                // Worked example: 90 s remaining gives 1 whole minute, plus 1 is 2. Zero remaining
                // still shows 1. Taking one microsecond off the cap keeps a cap that is a whole
                // number of minutes from rounding up one extra, so a 3-minute cap shows at most 3,
                // not 4.
                val maxDurationSeconds = rebootWaitingDuration
                // cap the remaining time just below the maximum waiting duration, then round up to whole minutes
                val normalRemainMinutes = minOf(
                    rebootRemainTime, maxDurationSeconds - 1.toDuration(DurationUnit.MICROSECONDS)
                ).toInt(DurationUnit.MINUTES) + 1
                OtaState.Installing(normalRemainMinutes)
            }

            InternalOtaState.Done -> OtaState.Done
            InternalOtaState.Cancelled -> OtaState.Cancelled
            InternalOtaState.Failed -> {
                OtaState.Failed(transferredProgress = transferredProgress)
            }

            InternalOtaState.LostConnection -> {
                OtaState.LostConnection(transferredProgress = transferredProgress)
            }

            InternalOtaState.DownloadFailed -> OtaState.DownloadFailed
        }

        Timber.tag("DeviceManager").i("onStateChanged: newOtaState=%s", newOtaState)

        _otaState = newOtaState

        mayChangeDiscovering()
    }

    private fun logNewOtaState(newState: InternalOtaState) {
        //analytics
        when (newState) {
            // The Transferring and Transferred states bracket the transfer for analytics.
            InternalOtaState.Transferring -> otaAnalyticsHelper.onStartTransfer()
            InternalOtaState.Transferred -> otaAnalyticsHelper.onStopTransfer()
            else -> {}
        }

        // A lost connection and a failure are both reported as the same Failure result.
        if (newState in listOf(
                InternalOtaState.LostConnection, InternalOtaState.Failed
            )
        ) {
            otaAnalyticsHelper.analytics(AnalyticsOtaResult.Failure)
        }
        if (newState == InternalOtaState.Done) {
            otaAnalyticsHelper.analytics(AnalyticsOtaResult.Success)
        }
        if (newState == InternalOtaState.Cancelled) {
            otaAnalyticsHelper.analytics(AnalyticsOtaResult.Cancel)
        }
    }

    /**
     * Runs in appScope, so it outlives the caller. After the full wait, discovering is
     * re-evaluated.
     */
    private fun startWaitingRebootJob(maxRebootoWaitingDuration: Duration) = appScope.launch {
        delay(maxRebootoWaitingDuration)
        mayChangeDiscovering()
    }

    /**
     * Returns the launched Job. The outcome arrives only as a DownloadEvent on eventChannel.
     */
    private fun startDownloadingJob(pid: String, languageTag: String) =
        run {
            Timber.tag("DeviceManager")
                .d("startDownloadingJob: pid=%s, languageTag=%s", (pid), (languageTag))
            appScope.launch {
                try {
                    val result = otaRepository.downloadVoicePromptsFile(pid, languageTag)
                    // trySend never suspends, and its result is not checked here.
                    eventChannel.trySend(Event.OtaEvent.DownloadEvent(DownloadResult.Success(result)))
                } catch (e: Throwable) {
                    Timber.tag("DeviceManager").e(e, "startDownloadingJob: failed")
                    eventChannel.trySend(Event.OtaEvent.DownloadEvent(DownloadResult.Failed))
                }
            }
        }

    private suspend fun createOtaDeviceStrategy(address: String): OtaDeviceStrategy? {
        // The device must already be stored for this address. `!!` throws if the lookup returns
        // null.
        val device = quantumDeviceRepository.selectByAddress(address = address)!!
        // The strategy is chosen by exact device name, so any other spelling or casing falls
        // through to null, meaning no OTA support.
        return when (device.name) {
            "JBL Quantum520", "JBL Quantum650", "JBL Quantum950", "JBL Quantum650X", "JBL Quantum950X" -> {
                OtaDeviceStrategy650And950Impl(
                    address = address,
                    quantumDeviceRepository = quantumDeviceRepository,
                    productRepository = productRepository,
                    debugConfigRepository = debugConfigRepository,
                    dataHolder = dataHolder,
                )
            }

            "QUANTUM STREAM WIRELESS" -> {
                OtaDeviceStrategyStreamWirelessImpl(dataHolder)
            }

            "JBL Quantum TWS Air", "JBL Quantum TWS" -> {
                OtaDeviceStrategyTwsSeriesImpl(dataHolder)
            }

            else -> {
                Timber.tag("DeviceManager")
                    .i("createOtaDeviceStrategy: no ota support for %s", device.name)
                null
            }
        }
    }
}
