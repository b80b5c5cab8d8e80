/*
 * Exposes the device's auto power-off setting as a flow mapped from the holder's AutoOffInfo
 * stream. It changes the setting by sending an AutoOffInfoMessage and suspending until the device
 * answers with an AutoOffInfo response. The value returned is the device's reply, mapped through
 * toAutoPowerOff, not the requested value. Each call registers its own temporary listener, which
 * is removed on reply or cancellation.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.message.AutoOffInfoMessage
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.model.AutoOffInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository.AutoPowerOff
import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [AutoPowerOffRepository::class])
class AutoPowerOffRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : AutoPowerOffRepository {

    private val logger: Timber.Tree
        get() = Timber.tag("AutoPowerOffRepository")

    override val autoPowerOff: Flow<AutoPowerOff> =
        dataHolder.autoOffInfo.map { autoOffInfo ->
            autoOffInfo.toAutoPowerOff()
        }

    override suspend fun setAutoPowerOff(autoPowerOff: AutoPowerOff): AutoPowerOff {
        Timber.tag("AutoPowerOffRepository").d("setAutoPowerOff: autoPowerOff=%s", autoPowerOff)
        val (enabled, minutes) = when (autoPowerOff) {
            // Off still sends the half-hour minutes with enabled false, so the message always
            // carries a duration.
            AutoPowerOff.Off -> false to AutoPowerOff.HalfHour.minutes
            AutoPowerOff.HalfHour -> true to AutoPowerOff.HalfHour.minutes
            AutoPowerOff.OneHour -> true to AutoPowerOff.OneHour.minutes
            AutoPowerOff.TwoHours -> true to AutoPowerOff.TwoHours.minutes
        }
        val message: Message = AutoOffInfoMessage(enabled, minutes)
        // Sends the message and waits for the device's AutoOffInfo reply.
        val autoOffInfo = withTimeout(5.toDuration(DurationUnit.SECONDS)) {
            // If no AutoOffInfo arrives within five seconds, withTimeout cancels this block, and
            // TimeoutCancellationException propagates out of setAutoPowerOff.
            suspendCancellableCoroutine<AutoOffInfo> { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Other responses are ignored and the listener stays registered, so the
                        // first AutoOffInfo of any origin resumes the call.
                        if (response is AutoOffInfo) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }
                // Unregisters the listener when the call is cancelled by a timeout or by the
                // caller.
                continuation.invokeOnCancellation { deviceManager.unregisterMessageListener(listener) }
                // Registering before sending means an immediate reply is not missed.
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(message)
            }
        }
        // The reported state may differ from the request, since a duration matching none of the
        // three choices maps to OneHour.
        return autoOffInfo.toAutoPowerOff()
    }
}
