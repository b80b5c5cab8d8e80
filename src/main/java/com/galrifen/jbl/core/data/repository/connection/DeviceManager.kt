/*
 * Declares the device connection API. Commands for pairing, messaging, A2DP scanning and each OTA
 * step return nothing, and their results are read from the appState flow instead. Message
 * listeners are registered and unregistered explicitly, so each registration needs a matching
 * removal.
 */
package com.galrifen.jbl.core.data.repository.connection

import com.galrifen.jbl.core.data.repository.connection.message.Message

import kotlinx.coroutines.flow.Flow

interface DeviceManager {
    fun connectUnpairedDevice()
    fun removeUnpairedDevice(isManual: Boolean)

    fun registerMessageListener(listener: MessageListener)
    fun unregisterMessageListener(listener: MessageListener)

    fun sendMessage(message: Message)

    fun startA2dpScan()
    fun stopA2dpScan()

    fun setOtaType(otaType: OtaType)
    fun startOta(startParameter: OtaStartParameter = OtaStartParameter.Default)
    fun cancelOta()
    fun retryOta()
    fun doneOta()

    val appState: Flow<AppState>

    /**
     * Connection status, any unpaired BLE device (null when there is none) and OTA state arrive as
     * one snapshot, so collectors see them together.
     */
    data class AppState(
        val connectStatus: ConnectStatus,
        val unpairedBleDevice: UnpairedBleDevice?,
        val otaState: OtaState,
    )

    companion object {
        const val ACTION_TEST_RESPONSE = "com.ralteto.quantum.debug.ACTION_TEST_RESPONSE"
        const val TYPE_MIC_AVAILABILITY = "mic_availability"
        const val TYPE_EQUALIZER = "equalizer"
        const val TYPE_MICROPHONE = "microphone"
        const val TYPE_HEARTBEAT = "heartbeat"
        const val EXTRA_TYPE = "type.key"
        const val EXTRA_RESPONSE = "response.key"
        const val EXTRA_PAYLOAD = "payload.key"
        const val EXTRA_PRODUCT_NAME = "product_name.key"
        const val VOICE_PROMPT_BATTERY_THRESHOLD_VALUE = 20
    }
}
