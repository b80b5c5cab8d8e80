/*
 * Exposes the device's safe-sound state and lets callers query or change it over a DeviceManager
 * connection. Reads come from a flow held by DataHolder. getSafeSoundStatus only sends a request,
 * so any answer has to show up in that flow. setSafeSoundStatus registers a one-shot listener
 * before sending, then suspends until a SafeSoundInfo response arrives or five seconds pass.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.GetSafeSoundStatus
import com.galrifen.jbl.core.data.repository.connection.message.SetSafeSoundStatus
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SafeSoundInfo
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class SafeSoundRepositoryImpl @Inject constructor(
    private val deviceManage: DeviceManager,
    private val dataHolder: DataHolder
):SafeSoundRepository {

    /**
     * Taken once at construction; every read returns this same flow.
     */
    override val safeSoundInfo: Flow<SafeSoundInfo> = dataHolder.safeSoundInfo

    /**
     * Fire-and-forget: nothing here waits for or returns the reply.
     */
    override fun getSafeSoundStatus() {
        deviceManage.sendMessage(GetSafeSoundStatus)
    }

    // Sends the request and waits for the device's next SafeSoundInfo reply.
    override suspend fun setSafeSoundStatus(enable: Boolean): SafeSoundInfo = withTimeout(5.seconds) {
        val message = SetSafeSoundStatus(enable)
        suspendCancellableCoroutine<SafeSoundInfo> { continuation ->
            val listener = object : MessageListener {
                override fun onResponse(response: Response) {
                    // Other response types are ignored and the listener stays registered, so the
                    // first SafeSoundInfo to arrive resumes the call, even one not caused by this
                    // request.
                    if (response is SafeSoundInfo) {
                        deviceManage.unregisterMessageListener(this)
                        continuation.resume(response)
                    }
                }
            }
            // Cancellation, including the five-second timeout expiring, removes the listener; the
            // caller then gets a TimeoutCancellationException instead of a result.
            continuation.invokeOnCancellation { deviceManage.unregisterMessageListener(listener) }
            // Registered before sending so that a reply arriving immediately is not missed.
            deviceManage.registerMessageListener(listener)
            deviceManage.sendMessage(message)
        }
    }
}
