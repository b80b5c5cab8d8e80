/*
 * Exposes the device's auto-standby setting. The current value is read as a flow from the shared
 * data holder, while querying or changing it sends a message through the device manager and
 * suspends until a StandbyModeType response arrives. Each request registers a one-shot listener
 * before sending, so an immediate reply is not missed, and removes it on the first matching
 * response or on cancellation. Both requests give up after five seconds by throwing a timeout
 * cancellation exception. A set request first expands the chosen mode into a two-entry list of SDK
 * standby modes.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.quavorio.sdk.message.StandbyMode
import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.message.GetAutoStandbyModeList
import com.galrifen.jbl.core.data.repository.connection.message.SetAutoStandbyModeList
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.StandbyModeType
import com.galrifen.jbl.core.data.repository.device.PowerSavingRepository
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [PowerSavingRepository::class])
class PowerSavingRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder
) : PowerSavingRepository {

    /**
     * Reflects whatever the data holder publishes and sends no request to the device.
     */
    override fun getStandby(): Flow<StandbyModeType> = dataHolder.standby

    companion object {
        private const val TAG = "PowerSavingRepository"
    }

    private fun getLogger() = Timber.tag(TAG)

    // Sends the request and waits for the first StandbyModeType response.
    override suspend fun getAutoStandbyModeList(): StandbyModeType =
        withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Any StandbyModeType response resumes this call, even one not caused by
                        // this request; other response types are ignored and leave the listener
                        // registered.
                        if (response is StandbyModeType) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }
                // Runs when the five-second timeout cancels the wait, so the listener is not left
                // registered on the device manager.
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(GetAutoStandbyModeList)
            }
        }

    /**
     * Returns the mode carried by the device's response, not the argument passed in.
     */
    override suspend fun setAutoStandbyModeList(mode: StandbyModeType): StandbyModeType {
        val message = SetAutoStandbyModeList(generateStandbyMode(mode))
        return withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        if (response is StandbyModeType) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(message)
            }
        }
    }

    /**
     * The selected mode gets flag 1 and the other gets 0; for example, KeepAncMode yields
     * NormalMode 0 and KeepAncMode 1. The when expression has no else branch, so any new
     * StandbyModeType value needs its own branch here before this compiles.
     */
    private fun generateStandbyMode(modeType: StandbyModeType): List<StandbyMode> {
        val standbyList = when (modeType) {
            StandbyModeType.NormalMode ->
                listOf(
                    StandbyMode(StandbyMode.ModeType.NormalMode, 1),
                    StandbyMode(StandbyMode.ModeType.KeepAncMode, 0),
                )

            StandbyModeType.KeepAncMode ->
                listOf(
                    StandbyMode(StandbyMode.ModeType.NormalMode, 0),
                    StandbyMode(StandbyMode.ModeType.KeepAncMode, 1),
                )
        }
        getLogger().d("generateStandbyMode standbyList:$standbyList")
        return standbyList
    }
}
