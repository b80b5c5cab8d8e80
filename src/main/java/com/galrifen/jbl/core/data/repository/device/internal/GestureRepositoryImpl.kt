/*
 * Connects gesture settings between callers and the connected device. Status and audio-channel
 * flows are passed straight through from the shared DataHolder, and customized gestures are loaded
 * from a data source chosen by the product's gesture config. Query and set calls send a message
 * through DeviceManager and suspend until a GestureInfos response arrives. Each such call
 * registers a one-shot listener before sending and removes it on the first matching response or on
 * cancellation, all under a timeout. Reset sends its message, then reuses the set path.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.datasource.internal.device.CustomizedGestureDataSource
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.datasource.model.product.CustomizedGesture
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.message.GestureInfoMessage
import com.galrifen.jbl.core.data.repository.connection.message.ResetGestureStatus
import com.galrifen.jbl.core.data.repository.connection.message.SetGestureStatus
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfos
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.device.GestureRepository
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [GestureRepository::class])
internal class GestureRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
    private val customizedGestureDataSource: CustomizedGestureDataSource,
) : GestureRepository {

    /**
     * A getter rather than a stored value, because a Timber tag applies only to the next log call
     * and so must be set again each time.
     */
    private val logger get() = Timber.tag(TAG)

    companion object {
        private const val TAG = "GestureRepository"
    }

    override fun getGestureStatusInfo(): Flow<GestureStatusInfo> = dataHolder.gestureStatusInfo
    override fun getAudioChannelInfo(): Flow<AudioChannelInfo> = dataHolder.audioChannelInfo

    /**
     * Returns null without calling the data source when the product has no gesture config.
     */
    override suspend fun loadCustomizedGesture(product: Product): CustomizedGesture? {
        val gestureConfig = product.gestureConfig
        return if (gestureConfig != null) {
            customizedGestureDataSource.loadCustomizedGesture(gestureConfig.customizedGesture)
        } else {
            null
        }
    }

    override suspend fun getGestureInfo(type: Int): GestureInfos {
        val message = GestureInfoMessage(type)

        // If no GestureInfos arrives within 10 seconds, withTimeout cancels the wait and throws
        // TimeoutCancellationException; the cancellation handler below then removes the listener.
        return withTimeout(10.seconds) {
            suspendCancellableCoroutine { continuation ->
                // Resumes with the first GestureInfos response and then stops listening
                val listener = object : MessageListener {

                    override fun onResponse(response: Response) {
                        // Other response types are ignored and keep the listener waiting, and any
                        // GestureInfos is accepted whatever type was requested.
                        if (response is GestureInfos) {
                            // Unregistering before resuming keeps later GestureInfos responses
                            // from reaching this listener and resuming the continuation a second
                            // time.
                            deviceManager.unregisterMessageListener(this)

                            continuation.resume(response)
                        }
                    }
                }

                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }

                // Registering before sending means a reply that arrives right after sendMessage is
                // not missed.
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(message)
            }
        }
    }

    override suspend fun setGestures(gestures: List<GestureInfo>, enable: Boolean): GestureInfos {
        val setMessage = SetGestureStatus(enable, gestures)

        // Bounded at 5 seconds, half the query timeout; on expiry the same cancellation cleanup
        // removes the listener.
        return withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                // Resumes with the first GestureInfos response and then stops listening
                val listener = object : MessageListener {

                    override fun onResponse(response: Response) {
                        if (response is GestureInfos) {
                            deviceManager.unregisterMessageListener(this)

                            continuation.resume(response)
                        }
                    }
                }

                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }

                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(setMessage)
            }
        }
    }

    override suspend fun resetAndSetGesture(
        gestureChannel: Int,
        gestures: List<GestureInfo>
    ): GestureInfos {
        // The reset is sent without waiting for a reply, so the returned GestureInfos comes from
        // the following set call with enable = true.
        deviceManager.sendMessage(ResetGestureStatus(gestureChannel))

        logger.d("restAndSetGesture: gestureChannel=%s, gestures=%s", gestureChannel, gestures)

        return setGestures(gestures, true)
    }
}
