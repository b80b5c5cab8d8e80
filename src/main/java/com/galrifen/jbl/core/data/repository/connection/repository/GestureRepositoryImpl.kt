/*
 * Connects gesture settings with the connected device. The gesture-status and audio-channel flows
 * come straight from the shared DataHolder. Gesture queries and updates are sent through
 * DeviceManager, and the reply is awaited by a one-shot listener that waits, with a timeout, for a
 * GestureInfos response. resetGestureStatus does not wait for a reply, and resetAndSetGesture
 * sends a reset and then a set with isOn 1. Customized gestures are loaded from a data source,
 * using the product's gesture config.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.datasource.CustomizedGestureDataSource
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.GestureInfoMessage
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.message.ResetGestureStatus
import com.galrifen.jbl.core.data.repository.connection.message.SetGestureStatus
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfos
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.product.model.CustomizedGesture
import com.galrifen.jbl.core.data.repository.product.model.Product
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import timber.log.Timber

class GestureRepositoryImpl @Inject constructor(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
    private val customizedGestureDataSource: CustomizedGestureDataSource,
) : GestureRepository {
    override fun getCustomGesture(): Flow<GestureStatusInfo> = dataHolder.gestureStatusInfo
    override fun getAudioChannelInfo(): Flow<AudioChannelInfo> = dataHolder.audioChannelInfo

    /**
     * Returns null without calling the data source when the product has no gestureConfig.
     */
    override suspend fun loadCustomizedGesture(product: Product): CustomizedGesture? {
        return product.gestureConfig?.let { gestureConfig ->
            customizedGestureDataSource.loadCustomizedGesture(productConfig = gestureConfig.customizedGesture)
        }
    }

    override suspend fun getGestureInfo(type: Int): GestureInfos {
        // Waits up to ten seconds for the reply. If none arrives, withTimeout throws
        // TimeoutCancellationException to the caller.
        return sendMessageWithListen(GestureInfoMessage(type = type), 10.toDuration(DurationUnit.SECONDS))
    }

    /**
     * Sends without waiting for any response, so the caller can't tell whether the device applied
     * the reset.
     */
    override fun resetGestureStatus(gesture: Int) {
        deviceManager.sendMessage(ResetGestureStatus(gesture = gesture))
    }

    override suspend fun setGestureStatus(
        isOn: Int,
        list: List<GestureInfo>,
    ): GestureInfos {
        return sendMessageWithListen(SetGestureStatus(isOn, list), 5.toDuration(DurationUnit.SECONDS))
    }

    /**
     * The reset isn't awaited, so the set message is sent right after it.
     */
    override suspend fun resetAndSetGesture(gestureChannel: Int, list: List<GestureInfo>): GestureInfos {
        resetGestureStatus(gestureChannel)
        logger.d("restAndSetGesture $gestureChannel list=$list")
        return setGestureStatus(1, list)
    }

    // Sends the message and waits for the first GestureInfos response, failing after the given timeout.
    private suspend fun sendMessageWithListen(message: Message, timeout: Duration): GestureInfos {
        return withTimeout(timeout = timeout) {
            // The coroutine resumes only from the listener, so no reply within the timeout means
            // cancellation.
            suspendCancellableCoroutine { continuation ->
                val messageListener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Other response types are ignored and the listener stays registered, so
                        // an unrelated reply arriving first doesn't resume the wait.
                        if (response is GestureInfos) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }
                // Removes the listener on timeout or caller cancellation, so it doesn't keep
                // receiving responses afterward.
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(messageListener)
                }
                // Registering before sending means a reply that comes back at once is not missed.
                deviceManager.registerMessageListener(messageListener)
                deviceManager.sendMessage(message)
            }
        }
    }

    private val logger get() = Timber.tag(TAG)

    companion object {
        private const val TAG = "GestureRepository"
    }
}
