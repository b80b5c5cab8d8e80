/*
 * Applies a saved ambient sound control profile value to a connected device. setDevice returns
 * early unless sendCommand is set, refuses some products while their sidetone is not off, then
 * sends the main ambient sound mode and after it three advanced settings in a fixed order. Each
 * send registers a one-shot listener on the device manager, sends a message and suspends until a
 * reply of the expected type arrives or five seconds pass. The advanced steps all check one
 * ambient sound state read from the data holder when they start, and each step is skipped if the
 * product lacks that feature.
 */
package com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.message.AscAdvancedInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.AscInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.Level
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileAmbientSoundControl
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileMicrophoneInfo
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileAmbientSoundControl
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFunction

import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.json.JsonElement

import timber.log.Timber

/**
 * Sends ambient sound control settings from a user profile property to the device; dataHolder
 * supplies the current device state and deviceManager is only resolved when a message is actually
 * sent.
 */
class SetAscFunction(
    val dataHolder: DataHolder,
    val deviceManager: Lazy<DeviceManager>
) : SetDeviceFunction {
    /**
     * Entry point for one profile property. When sendCommand is false nothing is read or sent. The
     * main mode is sent first and must finish before the advanced settings go out; if that first
     * send times out, the exception leaves this method and the advanced settings are never sent.
     */
    override suspend fun setDevice(
        deviceSettings: Map<String, JsonElement>,
        propertyMap: Map<String, JsonElement>,
        property: Property,
        address: String,
        pid: String,
        sendCommand: Boolean
    ) {

        Timber.tag("SetAscFunction").d("setDevice: sendCommand=%s", sendCommand)
        if (!sendCommand) {
            return
        }

        // 这些产品需要侧音关闭才能设置Asc
        when (pid) {
            "2089",
            "209e",
            "2128",
            "2140",
            "2149",
            "20a3",
                -> {
                // Sidetone comes from the profile's combined microphone entry, not from live
                // device state.
                val microphoneInfo = propertyMap[FeatureType.MicrophoneCombineInfo.key]?.toUserProfileMicrophoneInfo()
                val sidetone = microphoneInfo?.sidetone?.value
                // Maps the raw sidetone code to a level; a missing entry or an unknown code gives
                // null.
                val sidetoneLevel = VoiceAwareInfo.Level.entries.firstOrNull { sidetone != null && it.code == sidetone }

                // Only an explicit Off lets the call continue, so a null level from missing or
                // unknown data also blocks the ASC update.
                if (sidetoneLevel != VoiceAwareInfo.Level.Off) {
                    Timber.tag("SetAscFunction").e(
                        "side tone is not off(%s),%s dont allow set Asc",
                        sidetoneLevel,
                        pid.pid2ProductName()
                    )
                    return
                }

            }

            else -> {}
        }

        // 获取数据
        val userProfileAscInfo = property.value.toUserProfileAmbientSoundControl()
        Timber.tag("SetAscFunction").d("setDevice: userProfileAscInfo=%s", userProfileAscInfo)

        // The main mode is sent only when the product supports the feature and the profile carries
        // a status value; the advanced step below runs either way.
        if (SupportFeatureTypeConfig.support(pid, FeatureType.AscInfo)) {
            userProfileAscInfo.status?.value?.let {
                setAsc(pid = pid, value = it)
            }
        } else {
            Timber.tag("SetAscFunction").e("${pid.pid2ProductName()} dont support set ${FeatureType.AscInfo.key} feature")
        }

        setUserProfileAscAdvanceInfo(
            value = userProfileAscInfo,
            address = address,
            pid = pid
        )
    }

    /**
     * Sends the main mode only when it differs from the device's current state. Returns null when
     * nothing was sent, otherwise the device's AscInfo reply.
     */
    private suspend fun setAsc(pid: String, value: Int): AscInfo? {
        // 获取当前数据
        val asc = dataHolder.ascInfo.firstOrNull()

        // 获取之前的数据
        val oldValue = asc?.state?.code

        Timber.tag("SetAscFunction").d("setAsc: oldValue=%s, value=%s pid=%s", oldValue, value, pid)

        // 值未变化则不发送
        if (oldValue != null && oldValue == value) {
            return null
        }

        // 构建命令
        val ascInfo = AscInfo.State.entries.firstOrNull { it.code == value }?.let(::AscInfo)

        Timber.tag("SetAscFunction").d("setAsc: value=%s, ascInfo=%s", value, ascInfo)

        if (ascInfo == null) {
            return null
        }

        // 发送命令
        val result = setAsc(ascInfo)

        Timber.tag("SetAscFunction").d("setAsc: result=%s", result)
        return result
    }

    /**
     * Registers the listener before sending, so a fast reply cannot be missed. Throws a timeout
     * exception if no AscInfo reply arrives within five seconds.
     */
    private suspend fun setAsc(ascInfo: AscInfo): AscInfo {
        val manager = deviceManager.value
        val message = AscInfoSetMessage(ascInfo)
        return withTimeout(5.toDuration(DurationUnit.SECONDS)) {
            suspendCancellableCoroutine<AscInfo> { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Replies of other types are ignored. The first AscInfo reply resumes the
                        // call and removes the listener, so it resumes only once.
                        if (response is AscInfo) {
                            manager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }
                // On timeout or cancellation the listener is removed, so it does not stay
                // registered with the manager.
                continuation.invokeOnCancellation { manager.unregisterMessageListener(listener) }
                manager.registerMessageListener(listener)
                manager.sendMessage(message)
            }
        }
    }

    /**
     * Runs three independent steps: adaptive ANC, manual ANC level, then ambient aware level. Each
     * has its own runCatching, so a timeout or error in one is logged and the next still runs.
     * Returns only the ambient aware reply, or null when that step was skipped or failed.
     */
    private suspend fun setUserProfileAscAdvanceInfo(
        value: UserProfileAmbientSoundControl,
        address: String,
        pid: String,
    ): AscAdvancedInfo? {
        // 获取当前数据
        val asc = dataHolder.ascInfo.firstOrNull()
        Timber.tag("SetAscFunction").d(
            "setUserProfileAscAdvanceInfo: newValue=%s,asc=%s", value, asc
        )

        // 更新asc的高级设置
        runCatching {
            // The adaptive ANC and manual level steps only apply while the state read above is
            // AmbientNoiseCanceling.
            if (SupportFeatureTypeConfig.support(pid, FeatureType.SubAscAdaptiveAnc)) {
                // 必须是ANC模式
                if (asc?.state == AscInfo.State.AmbientNoiseCanceling) {
                    // 新数据
                    val adaptiveAncMode = value.adaptiveAnc?.value
                    // Profile value 1 gives True and 0 gives Manual; null or any other number,
                    // such as 2, gives NotSupported, which is still sent.
                    val adaptiveAnc = when (adaptiveAncMode) {
                        1 -> AscAdvancedInfo.AdaptiveAnc.True
                        0 -> AscAdvancedInfo.AdaptiveAnc.Manual
                        else -> AscAdvancedInfo.AdaptiveAnc.NotSupported
                    }

                    // The message carries only adaptiveAnc, and the other advanced fields keep
                    // their constructor defaults.
                    val manager = deviceManager.value
                    val message = AscAdvancedInfoSetMessage(
                        AscAdvancedInfo(
                            adaptiveAnc = adaptiveAnc,
                        )
                    )
                    // Same listen, send and wait pattern as the main mode send, but any
                    // AscAdvancedInfo reply counts as the answer to this message.
                    val result = withTimeout(5.toDuration(DurationUnit.SECONDS)) {
                        suspendCancellableCoroutine<AscAdvancedInfo> { continuation ->
                            val listener = object : MessageListener {
                                override fun onResponse(response: Response) {
                                    if (response is AscAdvancedInfo) {
                                        manager.unregisterMessageListener(this)
                                        continuation.resume(response)
                                    }
                                }
                            }
                            continuation.invokeOnCancellation { manager.unregisterMessageListener(listener) }
                            manager.registerMessageListener(listener)
                            manager.sendMessage(message)
                        }
                    }

                    Timber.tag("SetAscFunction").i("setUserProfileAscAdvanceInfo: adaptiveAncEnable result=%s", result.adaptiveAnc)
                }
            } else {
                Timber.tag("SetAscFunction").e("${pid.pid2ProductName()} dont support set ${FeatureType.SubAscAdaptiveAnc.key} feature")
            }
        }.onFailure {
            // Reached on any failure in this step, including the five-second timeout, because
            // runCatching also catches that exception.
            Timber.tag("SetAscFunction").e(it, "setUserProfileAscAdvanceInfo: 1")
        }


        // 更新manual Level
        runCatching {
            // Negative or missing levels become NotSupported; for example 4 gives Level.Data(4)
            // and -1 gives NotSupported.
            if (SupportFeatureTypeConfig.support(pid, FeatureType.SubAscManualAdaptiveAncLevel)) {
                // 必须是ANC模式
                if (asc?.state == AscInfo.State.AmbientNoiseCanceling) {
                    // 新数据
                    val adaptiveAncLevel = value.manualAdaptiveAncLevel?.value?.takeIf { it >= 0 }
                        ?.let { Level.Data(it) }
                        ?: Level.NotSupported

                    // 更新
                    val manager = deviceManager.value
                    // Only manualAdaptiveAncLevel is set in this message.
                    val message = AscAdvancedInfoSetMessage(
                        AscAdvancedInfo(
                            manualAdaptiveAncLevel = adaptiveAncLevel,
                        )
                    )
                    // Each step waits for its own reply before the next step registers a listener,
                    // so replies from one step cannot reach another step's listener.
                    val result = withTimeout(5.toDuration(DurationUnit.SECONDS)) {
                        suspendCancellableCoroutine<AscAdvancedInfo> { continuation ->
                            val listener = object : MessageListener {
                                override fun onResponse(response: Response) {
                                    if (response is AscAdvancedInfo) {
                                        manager.unregisterMessageListener(this)
                                        continuation.resume(response)
                                    }
                                }
                            }
                            continuation.invokeOnCancellation { manager.unregisterMessageListener(listener) }
                            manager.registerMessageListener(listener)
                            manager.sendMessage(message)
                        }
                    }

                    Timber.tag("SetAscFunction").i("setUserProfileAscAdvanceInfo: manualAncLevel result=%s", result.manualAdaptiveAncLevel)
                }
            } else {
                Timber.tag("SetAscFunction").e("${pid.pid2ProductName()} dont support set ${FeatureType.SubAscManualAdaptiveAncLevel.key} feature")
            }
        }.onFailure {
            Timber.tag("SetAscFunction").e(it, "setUserProfileAscAdvanceInfo: 2")
        }

        // Holds the only result this method returns, set only when the ambient aware send gets a
        // reply.
        var ambientAwareResult: AscAdvancedInfo? = null
        runCatching {
            if (!SupportFeatureTypeConfig.support(pid, FeatureType.SubAscAmbientAwareLevel)) {
                Timber.tag("SetAscFunction").e("${pid.pid2ProductName()} dont support set ${FeatureType.SubAscAmbientAwareLevel.key} feature")
            } else {
                // This step needs the AmbientAware state instead, so for a given state it cannot
                // run together with the two ANC steps.
                if (asc?.state == AscInfo.State.AmbientAware) {
                    // Same level mapping as the manual ANC level: values of 0 or more become
                    // Level.Data and anything else becomes NotSupported.
                    val level = value.ambientAwareLevel?.value?.takeIf { it >= 0 }?.let { Level.Data(it) }
                        ?: Level.NotSupported

                    // 更新
                    val manager = deviceManager.value
                    val message = AscAdvancedInfoSetMessage(
                        AscAdvancedInfo(
                            ambientAwareLevel = level,
                        )
                    )
                    // A reply assigns the result. On timeout, runCatching swallows the exception
                    // and the result stays null.
                    val sendMessage = withTimeout(5.toDuration(DurationUnit.SECONDS)) {
                        suspendCancellableCoroutine<AscAdvancedInfo> { continuation ->
                            val listener = object : MessageListener {
                                override fun onResponse(response: Response) {
                                    if (response is AscAdvancedInfo) {
                                        manager.unregisterMessageListener(this)
                                        continuation.resume(response)
                                    }
                                }
                            }
                            continuation.invokeOnCancellation { manager.unregisterMessageListener(listener) }
                            manager.registerMessageListener(listener)
                            manager.sendMessage(message)
                        }
                    }
                    ambientAwareResult = sendMessage
                    Timber.tag("SetAscFunction").i("setUserProfileAscAdvanceInfo: ambientAware result=%s", sendMessage.ambientAwareLevel)
                }
            }
        }.onFailure {
            Timber.tag("SetAscFunction").e(it, "setUserProfileAscAdvanceInfo: 3")
        }
        // Null here does not tell apart an unsupported product, a wrong state or a failed send.
        return ambientAwareResult
    }
}
