/*
 * Turns a chosen auto power-off option into an enable flag and a minute count, sends it to the
 * device, and suspends until the device replies with its auto-off info, giving up after five
 * seconds. Reads come from the shared data holder's auto-off stream. Both the stream and the reply
 * go through the same conversion back to an option.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.AutoOffInfoMessage
import com.galrifen.jbl.core.data.repository.connection.model.AutoOffInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeout
import timber.log.Timber

class AutoPowerOffRepositoryImpl @Inject constructor(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : AutoPowerOffRepository {
    override val autoPowerOff: Flow<AutoPowerOffRepository.AutoPowerOff> =
        dataHolder.autoOffInfo.map(AutoOffInfo::toAutoPowerOff)

    override suspend fun setAutoPowerOff(autoPowerOff: AutoPowerOffRepository.AutoPowerOff): AutoPowerOffRepository.AutoPowerOff {
        val (enable, minutes) = when (autoPowerOff) {
            // Off is sent with enable false and 60 minutes, not its own 0. Any reply with enable
            // false converts back to Off, whatever its minutes.
            AutoPowerOffRepository.AutoPowerOff.Off -> false to AutoPowerOffRepository.AutoPowerOff.OneHour.minutes
            AutoPowerOffRepository.AutoPowerOff.HalfHour -> true to AutoPowerOffRepository.AutoPowerOff.HalfHour.minutes
            AutoPowerOffRepository.AutoPowerOff.OneHour -> true to AutoPowerOffRepository.AutoPowerOff.OneHour.minutes
            AutoPowerOffRepository.AutoPowerOff.TwoHours -> true to AutoPowerOffRepository.AutoPowerOff.TwoHours.minutes
        }
        Timber.tag("AutoPowerOffSettingViewModel").w("setAutoPowerOff=enable=$enable minutes=$minutes")
        return withTimeout(5.toDuration(DurationUnit.SECONDS)) {
            // The listener takes the first AutoOffInfo response, from any source, then removes
            // itself and resumes. Other response types are ignored.
            suspendCancellableCoroutine<AutoOffInfo> { continuation ->
                val messageListener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        if (response is AutoOffInfo) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }

                // This unregisters the listener on a timeout or on caller cancellation, so it does
                // not stay registered after withTimeout cancels this coroutine.
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(messageListener)
                }

                // Registering before sending means a reply that arrives at once is not missed.
                deviceManager.registerMessageListener(messageListener)
                deviceManager.sendMessage(
                    AutoOffInfoMessage(
                        enable = enable,
                        minutes = minutes,
                    ),
                )
            }
        }.toAutoPowerOff()
    }
}
