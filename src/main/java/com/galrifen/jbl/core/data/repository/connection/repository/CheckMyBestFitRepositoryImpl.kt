/*
 * Exposes the device's in-ear and sealing state as flows taken from DataHolder. It also offers
 * one-shot suspending queries that send a request through DeviceManager and wait for a reply of
 * the matching response type. Each query registers a temporary MessageListener before sending. It
 * removes that listener when the matching reply arrives, or on cancellation, which includes
 * timeout.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.CheckingSealingMessage
import com.galrifen.jbl.core.data.repository.connection.message.GetInEarStatus
import com.galrifen.jbl.core.data.repository.connection.message.GetMultiAIStatus
import com.galrifen.jbl.core.data.repository.connection.model.InEarInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SealingInfo
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class CheckMyBestFitRepositoryImpl @Inject constructor(
    private val dataHolder: DataHolder,
    private val deviceManager: DeviceManager,
) : CheckMyBestFitRepository {
    override val inEarInfo: Flow<InEarInfo> = dataHolder.inEarInfo

    override val sealingInfo: Flow<SealingInfo> = dataHolder.sealingInfo

    /**
     * Waits at most five seconds, then throws TimeoutCancellationException. The
     * invokeOnCancellation hook then unregisters the listener, so an expired query leaves no
     * listener behind.
     */
    override suspend fun getInEarStatus(): InEarInfo = withTimeout(5.seconds) {
        suspendCancellableCoroutine { continuation ->
            val listener = object : MessageListener {
                override fun onResponse(response: Response) {
                    // Replies of any other type are ignored and the listener stays registered, so
                    // unrelated device traffic cannot complete or break this wait.
                    if (response is InEarInfo) {
                        deviceManager.unregisterMessageListener(this)
                        continuation.resume(response)
                    }
                }
            }
            continuation.invokeOnCancellation {
                deviceManager.unregisterMessageListener(listener)
            }
            // Registering before sending means a reply that arrives straight after sendMessage is
            // still seen.
            deviceManager.registerMessageListener(listener)
            deviceManager.sendMessage(GetInEarStatus)
        }
    }

    /**
     * Uses the same register-send-await pattern as getInEarStatus, but the caller chooses the
     * timeout.
     */
    override suspend fun getSealingStatus(timeout: Duration): SealingInfo =
        withTimeout(timeout) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        if (response is SealingInfo) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(CheckingSealingMessage)
            }
        }

    /**
     * Only sends the request. Nothing is awaited or returned here.
     */
    override fun getMultiAIStatus() {
        deviceManager.sendMessage(GetMultiAIStatus)
    }
}
