/*
 * Controls a device's sound-compensation features over the DeviceManager link and stores
 * per-address compensation flags in the preferences store. Setter and check calls go through the
 * private request helper. That helper registers a one-shot listener, sends the message and
 * suspends until a reply of the expected type arrives, bounded by withTimeout. Fire-and-forget
 * calls only send a message and return without waiting. The exposed info streams are taken
 * directly from the shared DataHolder.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.message.AscAdvancedInfoGetMessage
import com.galrifen.jbl.core.data.repository.connection.message.AscAdvancedInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.AscInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.CheckingEnvironmentNoiseMessage
import com.galrifen.jbl.core.data.repository.connection.message.CheckingSealingMessage
import com.galrifen.jbl.core.data.repository.connection.message.EarCanalTestMessage
import com.galrifen.jbl.core.data.repository.connection.message.GetInEarStatus
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.EarCanalTestResult
import com.galrifen.jbl.core.data.repository.connection.model.EnvironmentNoiseInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SealingInfo
import com.galrifen.jbl.core.data.repository.device.AscRepository
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.AscPreferences

import kotlin.coroutines.resume
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import org.koin.core.annotation.Single

/**
 * Registered through Koin as the single AscRepository instance.
 */
@Single(
    binds = [
        AscRepository::class,
    ],
)
class AscRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val dataHolder: DataHolder,
) : AscRepository {
    /**
     * These streams are the objects DataHolder holds, so whatever fills DataHolder is what
     * subscribers here observe.
     */
    override val ascInfo = dataHolder.ascInfo
    override val ascAdvancedInfo = dataHolder.ascAdvancedInfo
    override val environmentNoiseInfo = dataHolder.environmentNoiseInfo

    /**
     * Fails with TimeoutCancellationException if no AscInfo response arrives within 5 seconds; the
     * timeout cancels request, which removes its listener.
     */
    override suspend fun setAsc(info: AscInfo): AscInfo =
        withTimeout(5.seconds) {
            deviceManager.request<AscInfo>(AscInfoSetMessage(info))
        }

    override suspend fun setAscAdvanced(info: AscAdvancedInfo): AscAdvancedInfo =
        withTimeout(5.seconds) {
            deviceManager.request<AscAdvancedInfo>(AscAdvancedInfoSetMessage(info))
        }

    /**
     * Only sends the query; no reply is awaited here, unlike setAscAdvanced.
     */
    override suspend fun requestAscAdvanced() {
        deviceManager.sendMessage(AscAdvancedInfoGetMessage)
    }

    /**
     * The caller chooses the wait limit; any Response that is an EnvironmentNoiseInfo completes
     * the call, even one not caused by this message, because the listener matches by type only.
     */
    override suspend fun startCheckingEnvironmentNoise(timeout: Duration): EnvironmentNoiseInfo =
        withTimeout(timeout) {
            deviceManager.request<EnvironmentNoiseInfo>(
                CheckingEnvironmentNoiseMessage,
            )
        }

    override suspend fun startCheckingSealing(timeout: Duration): SealingInfo =
        withTimeout(timeout) {
            deviceManager.request<SealingInfo>(
                CheckingSealingMessage,
            )
        }

    override suspend fun startCheckingEarCanal(timeout: Duration): EarCanalTestResult =
        withTimeout(timeout) {
            deviceManager.request<EarCanalTestResult>(
                EarCanalTestMessage,
            )
        }

    /**
     * Not suspending and returns nothing; whatever the device sends back is not collected here.
     */
    override fun getInEarStatus() {
        deviceManager.sendMessage(GetInEarStatus)
    }

    /**
     * Re-emits on each userData change; an address with no stored entry maps to a default
     * AscPreferences().
     */
    override fun ascPreferences(address: String): Flow<AscPreferences> =
        quantumPreferencesDataSource.userData.map {
            it.ascPreferencesMap[address] ?: AscPreferences()
        }

    /**
     * Writes a fresh AscPreferences built from both flags for this address, so both values are
     * replaced together.
     */
    override suspend fun saveCompensationStatus(
        address: String,
        leakageCompensation: Boolean,
        earCanalCompensation: Boolean,
    ) {
        quantumPreferencesDataSource.setAscPreferences(
            address,
            AscPreferences(leakageCompensation, earCanalCompensation),
        )
    }

    companion object {
        private const val TAG = "AscRepository"
    }
}

// Sends the message and suspends until the first response of type T arrives;
// the listener is removed on that response or on cancellation.
private suspend inline fun <reified T> DeviceManager.request(message: Message): T =
    suspendCancellableCoroutine { continuation ->
        val listener = object : MessageListener {
            override fun onResponse(response: Response) {
                if (response is T) {
                    // Unregistering before resume keeps a second matching response from resuming
                    // the continuation again, which would throw.
                    unregisterMessageListener(this)
                    continuation.resume(response)
                }
            }
        }
        // Set up before registering and sending, so a timeout from the caller's withTimeout also
        // removes the listener.
        continuation.invokeOnCancellation { unregisterMessageListener(listener) }
        // Registered before sending so a reply that arrives immediately is not missed.
        registerMessageListener(listener)
        sendMessage(message)
    }
