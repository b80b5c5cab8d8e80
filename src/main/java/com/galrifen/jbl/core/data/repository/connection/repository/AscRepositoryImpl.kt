/*
 * Sends ASC commands to the device through the device manager, and exposes ASC state and
 * per-address compensation preferences as flows. The set and check calls suspend until a response
 * of the expected type arrives or a timeout expires. Each one registers a listener, sends its
 * message, and removes the listener either when the matching response arrives or when the
 * coroutine is cancelled, timeout included. The request calls only send a message and return at
 * once. The three state flows come straight from the shared data holder, and preferences are read
 * and written through the preferences data source.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.AscAdvancedInfoGetMessage
import com.galrifen.jbl.core.data.repository.connection.message.AscAdvancedInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.AscInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.CheckingEnvironmentNoiseMessage
import com.galrifen.jbl.core.data.repository.connection.message.CheckingSealingMessage
import com.galrifen.jbl.core.data.repository.connection.message.EarCanalTestMessage
import com.galrifen.jbl.core.data.repository.connection.message.GetInEarStatus
import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.EarCanalTestResult
import com.galrifen.jbl.core.data.repository.connection.model.EnvironmentNoiseInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SealingInfo
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.AscPreferences
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeout

class AscRepositoryImpl @Inject constructor(
    private val deviceManager: DeviceManager,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val dataHolder: DataHolder,
) : AscRepository {

    companion object {
        private const val TAG = "AscRepository"
    }

    /**
     * These properties hand out the data holder's flows unchanged, so their values come from
     * whatever feeds the data holder, not from any method of this class.
     */
    override val ascInfo: Flow<AscInfo> = dataHolder.ascInfo
    override val ascAdvancedInfo: Flow<AscAdvancedInfo> = dataHolder.ascAdvancedInfo
    override val environmentNoiseInfo: Flow<EnvironmentNoiseInfo> = dataHolder.environmentNoiseInfo

    /**
     * Suspends for up to five seconds waiting for the device's reply and returns that reply, not
     * the value that was sent.
     */
    override suspend fun setAsc(info: AscInfo): AscInfo {
        val message = AscInfoSetMessage(info)
        // If no AscInfo arrives within five seconds, withTimeout cancels the inner coroutine and
        // throws TimeoutCancellationException to the caller.
        return withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Responses of other types are ignored and the listener stays registered.
                        // The first AscInfo to arrive is taken as the reply, whatever it contains.
                        if (response is AscInfo) {
                            // Unregistering before resuming means a later AscInfo cannot reach
                            // this listener and try to resume the finished continuation a second
                            // time.
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }

                // Runs on cancellation, including the timeout above, so the listener is not left
                // registered once no one is waiting for it.
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }

                // The listener is registered before the message goes out, so a reply that arrives
                // right away is still caught.
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(message)
            }
        }
    }

    /**
     * Works like setAsc but waits for an AscAdvancedInfo response, also with a five-second limit.
     */
    override suspend fun setAscAdvanced(info: AscAdvancedInfo): AscAdvancedInfo {
        val message = AscAdvancedInfoSetMessage(info)
        return withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        if (response is AscAdvancedInfo) {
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
     * Sends the get request and returns without waiting; any reply is not returned by this method.
     */
    override suspend fun requestAscAdvanced() {
        deviceManager.sendMessage(AscAdvancedInfoGetMessage)
    }

    /**
     * The caller chooses the time limit. For example, with 10.seconds and no EnvironmentNoiseInfo
     * reply, the call throws a timeout exception after ten seconds and the listener is removed.
     */
    override suspend fun startCheckingEnvironmentNoise(timeout: Duration): EnvironmentNoiseInfo {
        val message = CheckingEnvironmentNoiseMessage
        return withTimeout(timeout) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        if (response is EnvironmentNoiseInfo) {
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
     * Uses the same pattern, with the caller's timeout, and resumes only on a SealingInfo
     * response.
     */
    override suspend fun startCheckingSealing(timeout: Duration): SealingInfo {
        val message = CheckingSealingMessage
        return withTimeout(timeout) {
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
                deviceManager.sendMessage(message)
            }
        }
    }

    /**
     * Uses the same pattern, with the caller's timeout, and resumes only on an EarCanalTestResult
     * response.
     */
    override suspend fun startCheckingEarCanal(timeout: Duration): EarCanalTestResult {
        val message = EarCanalTestMessage
        return withTimeout(timeout) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        if (response is EarCanalTestResult) {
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
     * This is not a suspend function and returns nothing; it only sends the status request.
     */
    override fun getInEarStatus() {
        val message = GetInEarStatus
        deviceManager.sendMessage(message)
    }

    /**
     * Emits again on every userData update. For an address with no stored entry, it emits a
     * default AscPreferences() instead of null.
     */
    override fun ascPreferences(address: String): Flow<AscPreferences> {
        return quantumPreferencesDataSource.userData.map { data ->
            data.ascPreferencesMap[address] ?: AscPreferences()
        }
    }

    override suspend fun saveCompensationStatus(
        address: String,
        leakageCompensation: Boolean,
        earCanalCompensation: Boolean,
    ) {
        // Both flags are written together as a new AscPreferences, replacing whatever was stored
        // for this address.
        quantumPreferencesDataSource.setAscPreferences(
            address,
            AscPreferences(
                leakageCompensation,
                earCanalCompensation,
            ),
        )
    }
}
