/*
 * Reads and sets a device's left-right sound balance and decides whether the device supports it.
 * Get and set both go through sendMessage, which registers a one-shot listener on DeviceManager,
 * sends the message and suspends until a LeftRightSoundBalanceInfo response arrives or five
 * seconds pass. The current balance is also exposed as a flow taken straight from DataHolder.
 * Support depends on the stored device, its product's card list and an optional minimum firmware
 * version.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.isSupportCard
import com.galrifen.jbl.core.data.repository.connection.message.GetLRBalanceStatus
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.message.SetLRBalanceStatus
import com.galrifen.jbl.core.data.repository.connection.model.LeftRightSoundBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.cr.datastore.CrFeatureConfigLoader
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository
import com.galrifen.jbl.core.model.data.Version
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

internal class LeftRightSoundBalanceRepositoryImpl @Inject constructor(
    private val crFeatureConfigLoader: CrFeatureConfigLoader,
    private val productRepository: ProductRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : LeftRightSoundBalanceRepository {
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    override val leftRightSoundBalanceInfo: Flow<LeftRightSoundBalanceInfo> =
        dataHolder.leftRightSoundBalanceInfo

    companion object {
        private const val TAG = "LeftRightSoundBalanceRepository"
    }

    override suspend fun getLeftRightSoundBalance(): LeftRightSoundBalanceInfo {
        // T is inferred from the return type, so only a LeftRightSoundBalanceInfo response resumes
        // this call.
        return sendMessage(GetLRBalanceStatus)
    }

    override suspend fun setLeftRightBalance(leftRightSoundBalance: LeftRightSoundBalanceInfo): LeftRightSoundBalanceInfo {
        return sendMessage(SetLRBalanceStatus(leftRightSoundBalance))
    }

    // Sends the message and waits for the first response of type T.
    private suspend inline fun <reified T : Response> sendMessage(message: Message): T = withTimeout(5.toDuration(DurationUnit.SECONDS)) {
        suspendCancellableCoroutine { continuation ->
            val messageListener = object : MessageListener {
                override fun onResponse(response: Response) {
                    // Other response types are ignored and the listener stays registered, so the
                    // wait continues until a match arrives or the timeout fires.
                    if (response !is T) return

                    deviceManager.unregisterMessageListener(this)
                    continuation.resume(response)
                }
            }

            // When withTimeout expires or the caller is cancelled, this removes the listener so it
            // does not remain on DeviceManager.
            continuation.invokeOnCancellation {
                deviceManager.unregisterMessageListener(messageListener)
            }
            // The listener is registered before sending so that a reply arriving immediately is
            // not missed.
            deviceManager.registerMessageListener(messageListener)
            deviceManager.sendMessage(message)
        }
    }

    override suspend fun isSupported(address: String, firmwareVersion: String): Boolean {
        // The non-null assertions throw if the address has no stored device or the device name
        // matches no product.
        val device = quantumDeviceRepository.selectByAddress(address)!!
        val product = productRepository.findByProductName(device.name)!!
        if (!product.isSupportCard("LeftRightBalanceCard")) {
            return false
        }

        val pid = device.pid ?: return false
        // A device with no feature config is treated as supported, with no firmware requirement.
        val feature = crFeatureConfigLoader.loadCrFeature(pid) ?: return true
        val minVersion = feature.minVersion
        // An empty firmware string counts as unsupported rather than being parsed.
        if (firmwareVersion.isEmpty()) {
            return false
        }
        val fwVersion = Version.fromString(firmwareVersion)
        return fwVersion >= minVersion
    }
}
