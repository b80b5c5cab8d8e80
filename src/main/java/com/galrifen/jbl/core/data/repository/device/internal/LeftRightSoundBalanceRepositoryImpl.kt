/*
 * Reads and writes the device's left/right sound balance and decides whether a product supports
 * it. The read and the write each send one message through the device manager, then suspend until
 * a listener sees the first LeftRightSoundBalanceInfo response. That listener is removed on
 * success, on cancellation and when the five-second timeout expires. Ongoing balance updates come
 * from the shared data holder instead. Support depends on the product's feature config and the
 * firmware version string.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.datasource.internal.device.ProductFeatureConfigLoader
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.message.GetLRBalanceStatus
import com.galrifen.jbl.core.data.repository.connection.message.SetLRBalanceStatus
import com.galrifen.jbl.core.data.repository.connection.model.LeftRightSoundBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.device.LeftRightSoundBalanceRepository
import com.galrifen.jbl.core.model.data.Version

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

import org.koin.core.annotation.Single

import timber.log.Timber

/**
 * Koin registers this as the single LeftRightSoundBalanceRepository instance, so all callers share
 * one device manager and one data holder.
 */
@Single(binds = [LeftRightSoundBalanceRepository::class])
internal class LeftRightSoundBalanceRepositoryImpl(
    private val productFeatureConfigLoader: ProductFeatureConfigLoader,
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : LeftRightSoundBalanceRepository {

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * This is read once at construction, so every call to getLeftRightSoundBalanceInfo returns the
     * same flow object from the data holder.
     */
    private val leftRightSoundBalanceInfo: Flow<LeftRightSoundBalanceInfo> =
        dataHolder.leftRightSoundBalanceInfo

    override fun getLeftRightSoundBalanceInfo(): Flow<LeftRightSoundBalanceInfo> {
        return leftRightSoundBalanceInfo
    }

    override suspend fun getLeftRightSoundBalance(): LeftRightSoundBalanceInfo {
        // If no balance response arrives within five seconds, withTimeout cancels the suspension
        // and throws TimeoutCancellationException to the caller.
        return withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Other response types are ignored, and the listener stays registered
                        // until a balance response arrives.
                        if (response is LeftRightSoundBalanceInfo) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }
                // This is set before registering, so a timeout or caller cancellation still
                // detaches the listener from the device manager.
                continuation.invokeOnCancellation { deviceManager.unregisterMessageListener(listener) }
                // The listener is registered before the message is sent, so a fast reply is not
                // missed.
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(
                    GetLRBalanceStatus
                )
            }
        }
    }

    /**
     * Returns the balance the device reports back after the set request, not the value passed in.
     */
    override suspend fun setLeftRightBalance(leftRightSoundBalance: LeftRightSoundBalanceInfo): LeftRightSoundBalanceInfo {
        return withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        if (response is LeftRightSoundBalanceInfo) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }
                continuation.invokeOnCancellation { deviceManager.unregisterMessageListener(listener) }
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(
                    SetLRBalanceStatus(
                        leftRightSoundBalance
                    )
                )
            }
        }
    }

    override suspend fun isSupported(
        pid: String,
        firmwareVersion: String,
    ): Boolean {
        // Products without a feature config are treated as supported
        val config = productFeatureConfigLoader.loadFeatureConfig(pid) ?: return true
        val minVersion = config.leftRightSoundBalanceMinVersion
        // An empty firmware string gives false. For example, with a minimum version of 2.0, "1.9"
        // gives false and "2.0" gives true.
        return if (firmwareVersion.isEmpty()) false else
            Version.fromString(firmwareVersion) >= minVersion
    }

    companion object {
        private const val TAG = "LeftRightSoundBalanceRepository"
    }
}
