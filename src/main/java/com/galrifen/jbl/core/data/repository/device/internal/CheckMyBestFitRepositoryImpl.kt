/*
 * Reads in-ear and sealing state from the shared DataHolder and offers one-shot suspend queries
 * that send a request through DeviceManager and wait for the matching reply. Each query registers
 * a temporary MessageListener, sends its message, and resumes with the first response of the
 * expected type. The listener is removed when it answers, or when the wait is cancelled or times
 * out. getMultiAIStatus only sends its request and does not wait.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.message.CheckingSealingMessage
import com.galrifen.jbl.core.data.repository.connection.message.GetInEarStatus
import com.galrifen.jbl.core.data.repository.connection.message.GetMultiAIStatus
import com.galrifen.jbl.core.data.repository.connection.model.InEarInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SealingInfo
import com.galrifen.jbl.core.data.repository.device.CheckMyBestFitRepository
import kotlin.coroutines.resume
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.koin.core.annotation.Single

@Single(binds = [CheckMyBestFitRepository::class])
class CheckMyBestFitRepositoryImpl(
    private val dataHolder: DataHolder,
    private val deviceManager: DeviceManager,
) : CheckMyBestFitRepository {

    override val inEarInfo: Flow<InEarInfo> = dataHolder.inEarInfo
    override val sealingInfo: Flow<SealingInfo> = dataHolder.sealingInfo

    /**
     * Fails with TimeoutCancellationException if no InEarInfo arrives within five seconds; other
     * response types reaching the listener are ignored.
     */
    override suspend fun getInEarStatus(): InEarInfo =
        withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        if (response is InEarInfo) {
                            // Unregistering before resuming keeps a second InEarInfo from resuming
                            // the same continuation again, which would throw.
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }
                // The listener is registered before the message is sent, so a reply that arrives
                // immediately is not missed.
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(GetInEarStatus)
            }
        }

    /**
     * Same pattern as getInEarStatus, but the caller picks the timeout and the awaited reply is
     * SealingInfo.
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

    override fun getMultiAIStatus() = deviceManager.sendMessage(GetMultiAIStatus)

}
