/*
 * Serves lighting data from preset files, stored user preferences, an in-memory holder of the
 * current lighting, and request/response exchanges with the connected device. Custom lighting is
 * saved only when the given logo, ring and notch keyframes match none of the product's presets.
 * Frame info reads and writes go through a helper that registers a listener, sends a message, and
 * suspends until a response of the expected type arrives or five seconds pass.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.GetLightFrameInfo
import com.galrifen.jbl.core.data.repository.connection.message.LightFrameInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.model.CurrentLighting
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.device.datasource.PresetLightingDataSource
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.LegacyCustomLighting
import com.galrifen.jbl.core.model.data.LightingKeyFrames

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import timber.log.Timber

class LightingRepositoryImpl @Inject constructor(
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val presetLightingDataSource: PresetLightingDataSource,
    private val productRepository: ProductRepository,
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : LightingRepository {
    companion object {
        private const val TAG = "LightingRepository"
    }

    /**
     * Builds a tagged tree on each access; the methods below call Timber.tag directly instead.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    override suspend fun loadPresets(filename: String) = presetLightingDataSource.loadPresets(
        filename = filename,
    )

    override fun getCurrentLighting(): Flow<CurrentLighting?> = dataHolder.currentLighting

    /**
     * Re-emits the stored custom lighting each time the preferences data changes.
     */
    override fun customLighting() = quantumPreferencesDataSource.userData.map { userData ->
        userData.customLighting
    }

    override suspend fun updateCustomLighting(
        productName: String,
        logo: LightingKeyFrames,
        ring: LightingKeyFrames,
        notch: LightingKeyFrames,
    ) {
        Timber.tag(TAG).d("updateCustomLighting: logo=%s, ring=%s, notch=%s", logo, ring, notch)
        // Throws if no product has this name or the product has no lighting config.
        val product = productRepository.findByProductName(productName)!!
        val presets = presetLightingDataSource.loadPresets(product.lightingConfig!!.filename)
        // A preset matches only when all three keyframe sets are equal; for example, a preset with
        // the same logo and ring but a different notch still lets the custom lighting be saved.
        val foundPreset = presets.find { lighting ->
            lighting.logo == logo && lighting.ring == ring && lighting.notch == notch
        }
        Timber.tag(TAG).d("updateCustomLighting: foundPreset=%s", foundPreset)
        // Matching a preset means the selection is not custom, so nothing is written.
        if (foundPreset != null) {
            return
        }
        quantumPreferencesDataSource.setCustomLighting(
            customLighting = LegacyCustomLighting(
                logo = logo,
                ring = ring,
                notch = notch,
            ),
        )
    }

    override suspend fun setLightFrameInfo(info: LightFrameInfo): LightFrameInfo {
        // The expected response type is inferred from the return type, so only a LightFrameInfo
        // response completes this call.
        return deviceManager.sendMessageAndListenResponse(LightFrameInfoSetMessage(info))
    }

    override suspend fun getLightFrameInfo(): LightFrameInfo {
        return deviceManager.sendMessageAndListenResponse(GetLightFrameInfo)
    }

    // Sends the message and waits up to five seconds for the first response of type T.
    private suspend inline fun <reified T : Response> DeviceManager.sendMessageAndListenResponse(
        message: Message,
    ): T = withTimeout(5.seconds) {
        suspendCancellableCoroutine { continuation ->
            val listener = object : MessageListener {
                // Responses of other types are ignored and the listener stays registered.
                override fun onResponse(response: Response) {
                    if (response is T) {
                        // Unregistering before resuming stops a second matching response from
                        // resuming the same continuation again.
                        unregisterMessageListener(this)
                        continuation.resume(response)
                    }
                }
            }
            // Cancellation, including the five-second timeout, removes the listener so it does not
            // linger.
            continuation.invokeOnCancellation { unregisterMessageListener(listener) }
            // Registering before sending lets a response that comes right after the send reach the
            // listener.
            registerMessageListener(listener)
            sendMessage(message)
        }
    }
}
