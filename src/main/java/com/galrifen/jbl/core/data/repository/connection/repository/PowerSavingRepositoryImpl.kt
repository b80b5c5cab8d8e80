/*
 * Implements the auto-standby contract by sending messages through DeviceManager and waiting for
 * the device's reply. Each get or set call registers a one-shot listener, sends its request, and
 * suspends until a StandbyModeType response arrives or five seconds pass. The listener is removed
 * on reply or on cancellation. The ongoing standby flow is passed straight through from
 * DataHolder.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.quavorio.sdk.message.StandbyMode
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.GetAutoStandbyModeList
import com.galrifen.jbl.core.data.repository.connection.message.SetAutoStandbyModeList
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.StandbyModeType

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

import timber.log.Timber

class PowerSavingRepositoryImpl @Inject constructor(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : PowerSavingRepository {
    /**
     * A getter, so Timber.tag is called on each use; Timber applies a tag only to the next log
     * call.
     */
    private val logger get() = Timber.tag(TAG)

    override suspend fun getAutoStandbyModeList(): StandbyModeType {
        // If no StandbyModeType reply comes within five seconds, withTimeout throws
        // TimeoutCancellationException to the caller and cancels the inner suspension.
        return withTimeout(5.toDuration(DurationUnit.SECONDS)) {
            suspendCancellableCoroutine { con ->
                val cb = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Responses of other types are ignored and the listener stays registered;
                        // the first StandbyModeType unregisters it, so resume runs once.
                        if (response is StandbyModeType) {
                            deviceManager.unregisterMessageListener(this)
                            con.resume(response)
                        }
                    }
                }
                // Cancellation, the timeout included, removes the listener so it does not outlive
                // the call.
                con.invokeOnCancellation { deviceManager.unregisterMessageListener(cb) }
                // Registering before sending means a reply that arrives at once is still caught.
                deviceManager.registerMessageListener(cb)
                deviceManager.sendMessage(message = GetAutoStandbyModeList)
            }
        }
    }

    override suspend fun setAutoStandbyModeList(mode: StandbyModeType): StandbyModeType {
        val standbyList = generateStandbyMode(mode)
        return withTimeout(5.toDuration(DurationUnit.SECONDS)) {
            suspendCancellableCoroutine { con ->
                val cb = object : MessageListener {
                    override fun onResponse(response: Response) {
                        if (response is StandbyModeType) {
                            deviceManager.unregisterMessageListener(this)
                            con.resume(response)
                        }
                    }
                }
                con.invokeOnCancellation { deviceManager.unregisterMessageListener(cb) }
                deviceManager.registerMessageListener(cb)
                // The result is the StandbyModeType from the device's reply, not the mode
                // argument.
                deviceManager.sendMessage(message = SetAutoStandbyModeList(standbyList))
            }
        }
    }

    /**
     * Exposes DataHolder's flow as is; collecting it sends no request here.
     */
    override val standby: Flow<StandbyModeType> = dataHolder.standby

    /**
     * Encodes the chosen mode as one flag per SDK mode type, 1 for selected and 0 otherwise, with
     * NormalMode listed first; for example KeepAncMode gives [NormalMode 0, KeepAncMode 1].
     */
    private fun generateStandbyMode(standby: StandbyModeType): List<StandbyMode> {
        val normalMode: StandbyMode
        val keepAncMode: StandbyMode
        when(standby) {
            StandbyModeType.NormalMode -> {
                normalMode = StandbyMode(StandbyMode.ModeType.NormalMode, 1)
                keepAncMode = StandbyMode(StandbyMode.ModeType.KeepAncMode, 0)
            }
            StandbyModeType.KeepAncMode -> {
                normalMode = StandbyMode(StandbyMode.ModeType.NormalMode, 0)
                keepAncMode = StandbyMode(StandbyMode.ModeType.KeepAncMode, 1)
            }
        }
        val standbyList = listOf(normalMode, keepAncMode)
        logger.d("generateStandbyMode standbyList:$standbyList")
        return standbyList
    }
    companion object {
        private const val TAG = "PowerSavingRepository"
    }
}
