/*
 * Turns one device message, whose content is a map from short feature keys to protocol-5 feature
 * objects, into the app's Response models. decode looks up each known key with a safe cast,
 * converts the raw value (unsigned-byte masking, unit changes, enum lookups with fallbacks) and
 * appends the result in a fixed order. Keys that belong together go to private group helpers,
 * which return null or an empty list when none of their keys is present. Lighting is the only part
 * that keeps state: the last lighting and any partly received groups stay in this object between
 * calls, so a lighting result depends on earlier messages.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.connect.helper

import android.graphics.Color
import com.quavorio.sdk.message.BaseMessage
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.AudioSource
import com.galrifen.jbl.core.data.repository.connection.model.AutoOffInfo
import com.galrifen.jbl.core.data.repository.connection.model.AutoPlayPauseInfo
import com.galrifen.jbl.core.data.repository.connection.model.BatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.DongleStatus
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.GameChatBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfos
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.data.repository.connection.model.split.MicrophoneInfoSplitEnable
import com.galrifen.jbl.core.data.repository.connection.model.split.MicrophoneInfoSplitGainLevel
import com.galrifen.jbl.core.model.data.categoryIsCustom
import com.galrifen.jbl.core.model.data.categoryIsPreset
import com.galrifen.jbl.core.model.data.LightingEffect
import com.galrifen.jbl.core.model.data.LightingFrame
import com.galrifen.jbl.core.model.data.LightingKeyFrames
import com.galrifen.jbl.protocol5.features.eq.EqInfo
import com.galrifen.jbl.protocol5.features.gesture.Button1DoublePress
import com.galrifen.jbl.protocol5.features.gesture.Button1LongPress
import com.galrifen.jbl.protocol5.features.gesture.Button1ShortPress
import com.galrifen.jbl.protocol5.features.gesture.Button2DoublePress
import com.galrifen.jbl.protocol5.features.gesture.Button2LongPress
import com.galrifen.jbl.protocol5.features.gesture.Button2ShortPress
import com.galrifen.jbl.protocol5.features.gesture.Dial1
import com.galrifen.jbl.protocol5.features.gesture.Dial2
import com.galrifen.jbl.protocol5.features.gesture.LeftDoubleTap
import com.galrifen.jbl.protocol5.features.gesture.LeftDoubleTapHold
import com.galrifen.jbl.protocol5.features.gesture.LeftSwipeBackward
import com.galrifen.jbl.protocol5.features.gesture.LeftSwipeForward
import com.galrifen.jbl.protocol5.features.gesture.LeftTap
import com.galrifen.jbl.protocol5.features.gesture.LeftTapHold
import com.galrifen.jbl.protocol5.features.gesture.LeftTripleTap
import com.galrifen.jbl.protocol5.features.gesture.RightDoubleTap
import com.galrifen.jbl.protocol5.features.gesture.RightDoubleTapHold
import com.galrifen.jbl.protocol5.features.gesture.RightSwipeBackward
import com.galrifen.jbl.protocol5.features.gesture.RightSwipeForward
import com.galrifen.jbl.protocol5.features.gesture.RightTap
import com.galrifen.jbl.protocol5.features.gesture.RightTapHold
import com.galrifen.jbl.protocol5.features.gesture.RightTripleTap
import com.galrifen.jbl.protocol5.features.kase.CaseBatteryStatus
import com.galrifen.jbl.protocol5.features.lea.ActiveAudioSource
import com.galrifen.jbl.protocol5.features.lighting.LightingInfo
import com.galrifen.jbl.protocol5.features.lighting.LightingState
import com.galrifen.jbl.protocol5.features.mic.MicAvailability
import com.galrifen.jbl.protocol5.features.mic.MicEffect
import com.galrifen.jbl.protocol5.features.mic.MicMute
import com.galrifen.jbl.protocol5.features.mic.MicVolume
import com.galrifen.jbl.protocol5.features.misc.AppAliveHeartbeatRequestFromDevice
import com.galrifen.jbl.protocol5.features.misc.AutoPlayPauseEnable
import com.galrifen.jbl.protocol5.features.misc.AutoPowerOff
import com.galrifen.jbl.protocol5.features.misc.ColorId
import com.galrifen.jbl.protocol5.features.misc.FirmwareVersion
import com.galrifen.jbl.protocol5.features.misc.FullFirmwareVersion
import com.galrifen.jbl.protocol5.features.misc.GameChatBalance
import com.galrifen.jbl.protocol5.features.misc.HeadphoneAndDongleConnectionStatus
import com.galrifen.jbl.protocol5.features.misc.HeadphoneAndSmartTransmitterConnectionStatus
import com.galrifen.jbl.protocol5.features.misc.HostBleMacAddress
import com.galrifen.jbl.protocol5.features.misc.LeftDeviceBatteryStatus
import com.galrifen.jbl.protocol5.features.misc.MacAddress
import com.galrifen.jbl.protocol5.features.misc.Mtu
import com.galrifen.jbl.protocol5.features.misc.PairingStatus
import com.galrifen.jbl.protocol5.features.misc.ProductId
import com.galrifen.jbl.protocol5.features.misc.RightDeviceBatteryStatus
import com.galrifen.jbl.protocol5.features.misc.SideTone
import com.galrifen.jbl.protocol5.features.misc.SpatialSoundAvailability
import com.galrifen.jbl.protocol5.features.misc.SpatialSoundMode
import com.galrifen.jbl.protocol5.features.misc.SpatialSoundScene
import com.galrifen.jbl.protocol5.features.misc.TotalPlaybackTime
import com.galrifen.jbl.protocol5.features.misc.TotalPowerOnTime
import com.galrifen.jbl.protocol5.features.misc.asc.Aa
import com.galrifen.jbl.protocol5.features.misc.asc.Anc
import com.galrifen.jbl.protocol5.features.misc.asc.Tt
import com.galrifen.jbl.protocol5.features.misc2.CallStatus
import com.galrifen.jbl.protocol5.features.misc3.UsbStatus

import timber.log.Timber

/**
 * Because this is an object, its lighting fields below live as long as the process and are shared
 * by every caller of decode.
 */
object Protocol5Helper {

    /**
     * A getter rather than a stored tree, because a Timber tag applies only to the next log call,
     * so each log line needs the tag set again.
     */
    private val logger: Timber.Tree get() = Timber.tag("Protocol5Helper")

    /**
     * Returns one Response per recognised feature, plus at most one per group, in the order of the
     * steps below rather than the map's own order. The result is empty when the content is not a
     * map or holds none of the known keys.
     */
    fun decode(message: BaseMessage): List<Response> {
        val data = message.msgContent
        // Anything other than a map, including null content, is logged and yields an empty list
        // instead of an exception.
        if (data !is Map<*, *>) {
            logger.e("decode: data is not Map")
            return emptyList()
        }

        // Nothing about the keys or values is checked here. Every lookup below uses a Short key
        // and an as? cast, so a value of an unexpected type only drops that one feature.
        @Suppress("UNCHECKED_CAST")
        val features: Map<Short, Any> = data as Map<Short, Any>

        val responses: MutableList<Response> = mutableListOf()

        // Pattern used throughout: a missing key and a value of another type both give null, and
        // the feature is silently skipped.
        val mtu = features[1.toShort()] as? Mtu
        if (mtu != null) {
            logger.d("decode: mtu=%s", mtu)
            responses.add(com.galrifen.jbl.core.data.repository.connection.model.Mtu(mtu.mtu.toInt()))
        }

        val productId = features[4.toShort()] as? ProductId
        if (productId != null) {
            logger.d("decode: productId=%s", productId)
            // The numeric id becomes a four-digit hex name through getPidName, for example 0x1F0B
            // (7947) gives "1f0b".
            responses.add(com.galrifen.jbl.core.data.repository.connection.model.ProductId(productId.productId.toInt().getPidName()))
        }

        val colorId = features[5.toShort()] as? ColorId
        if (colorId != null) {
            logger.d("decode: colorId=%s", colorId)
            responses.add(com.galrifen.jbl.core.data.repository.connection.model.ColorId(colorId.colorId.toInt()))
        }

        val macAddress = features[10.toShort()] as? MacAddress
        if (macAddress != null) {
            logger.d("decode: macAddress=%s", macAddress)
            // Upper-cased so the app always sees one letter case for the address, whatever case
            // the device sent.
            responses.add(com.galrifen.jbl.core.data.repository.connection.model.Mac(macAddress.address.uppercase()))
        }

        // Only logged; no Response is produced for this key.
        val hostBleMacAddress = features[51.toShort()] as? HostBleMacAddress
        if (hostBleMacAddress != null) {
            logger.d("decode: hostBleMacAddress=%s", hostBleMacAddress)
        }

        val version = features[12.toShort()] as? FirmwareVersion
        if (version != null) {
            logger.d("decode: firmwareVersion=%s", version)
            // The version text comes from the feature's field named address, as it stands.
            responses.add(com.galrifen.jbl.core.data.repository.connection.model.FirmwareVersion(version.address))
        }

        val fullVersion = features[60.toShort()] as? FullFirmwareVersion
        if (fullVersion != null) {
            logger.d("decode: fullFirmwareVersion=%s", fullVersion)
            responses.add(com.galrifen.jbl.core.data.repository.connection.model.FullFirmwareVersion(fullVersion.version))
        }

        val autoPowerOff = features[18.toShort()] as? AutoPowerOff
        if (autoPowerOff != null) {
            logger.d("decode: autoPowerOff=%s", autoPowerOff)
            // Enabled only when the first byte is exactly 1; any other value, not just 0, counts
            // as disabled.
            val enable = autoPowerOff.value.value1 == 1.toByte()
            // The second value is a number of seconds.
            val seconds = autoPowerOff.value.value2.toInt()
            // Short.MAX_VALUE (32767) is treated as a sentinel and maps to the 30-minute default.
            // Otherwise integer division truncates: 1800 s gives 30, 90 s gives 1, 59 s gives 0.
            val minutes =
                if (seconds == Short.MAX_VALUE.toInt()) DEFAULT_AUTO_POWER_OFF_MINUTE else seconds / SECONDS_IN_ONE_MINUTE
            responses.add(AutoOffInfo(enable, minutes))
        }

        val autoPlayPauseEnable = features[42.toShort()] as? AutoPlayPauseEnable
        if (autoPlayPauseEnable != null) {
            logger.d("decode: autoPlayPauseEnable=%s", autoPlayPauseEnable)
            responses.add(AutoPlayPauseInfo(autoPlayPauseEnable.status.on))
        }

        val gameChatBalance = features[20.toShort()] as? GameChatBalance
        if (gameChatBalance != null) {
            logger.d(
                "decode: gameChatBalance=%s, on=%s, level=%s",
                gameChatBalance, gameChatBalance.value.on, gameChatBalance.value.level
            )
            val enable = gameChatBalance.value.on
            // The level is taken as a percentage and scaled to a fraction, so level 50 gives 0.5
            // and level 100 gives 1.0.
            val value = gameChatBalance.value.level.toFloat() / 100
            responses.add(GameChatBalanceInfo(enable, value))
        }

        val sideTone = features[35.toShort()] as? SideTone
        if (sideTone != null) {
            logger.d("decode: sideTone=%s", sideTone)

            // The level is used only while side tone is on and its code matches a
            // VoiceAwareInfo.Level. An unknown code or the off flag both give Level.Off.
            val level = if (sideTone.value.on) {
                VoiceAwareInfo.Level.entries.firstOrNull { it.code == sideTone.value.level.toInt() }
                    ?: VoiceAwareInfo.Level.Off
            } else {
                VoiceAwareInfo.Level.Off
            }
            responses.add(VoiceAwareInfo(level))
        }

        // The scene is read here but only used when the mode is also present; a scene on its own
        // produces nothing.
        val spatialSoundMode = features[33.toShort()] as? SpatialSoundMode
        val spatialSoundScene = features[34.toShort()] as? SpatialSoundScene

        if (spatialSoundMode != null) {
            logger.d(
                "decode: spatialSoundMode=%s, spatialSoundScene=%s",
                spatialSoundMode, spatialSoundScene
            )

            // Mode off gives Off, level 1 gives SpatialSound and level 2 gives
            // SpatialSoundWithHeadTracker. Any other level while on also falls back to Off.
            val state = if (!spatialSoundMode.value.on) {
                SpatialSoundInfo.State.Off
            } else if (spatialSoundMode.value.level.toInt() == 1) {
                SpatialSoundInfo.State.SpatialSound
            } else if (spatialSoundMode.value.level.toInt() == 2) {
                SpatialSoundInfo.State.SpatialSoundWithHeadTracker
            } else {
                SpatialSoundInfo.State.Off
            }
            // A missing scene, a scene that is off, or a code with no matching Type all give
            // Type.Off.
            val type = if (spatialSoundScene?.value?.on == true) {
                SpatialSoundInfo.Type.entries.firstOrNull { it.code == spatialSoundScene.value.level.toInt() }
                    ?: SpatialSoundInfo.Type.Off
            } else {
                SpatialSoundInfo.Type.Off
            }
            responses.add(SpatialSoundInfo(state, type))
        }

        val spatialSoundAvailability = features[64.toShort()] as? SpatialSoundAvailability
        if (spatialSoundAvailability != null) {
            logger.d("decode: spatialSoundAvailability=%s", spatialSoundAvailability.value.on)
            responses.add(com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundAvailability(
                spatialSoundAvailability.value.on
            ))
        }

        val pairingStatus = features[46.toShort()] as? PairingStatus
        if (pairingStatus != null) {
            logger.d("decode: pairingStatus=%s", pairingStatus)
            responses.add(com.galrifen.jbl.core.data.repository.connection.model.PairingStatus(pairingStatus.paired))
        }

        val callStatus = features[4107.toShort()] as? CallStatus
        if (callStatus != null) {
            logger.d("decode: callStatus=%s", callStatus)
            // The first byte equal to 1 means away; every other value means not away.
            val isAway = callStatus.value.value1 == 1.toByte()
            responses.add(com.galrifen.jbl.core.data.repository.connection.model.CallStatus(isAway))
        }

        val activeAudioSource = features[2977.toShort()] as? ActiveAudioSource
        if (activeAudioSource != null) {
            logger.d("decode: activeAudioSource=%s", activeAudioSource)

            val source = AudioSource.entries.firstOrNull {
                // Masking with 0xFF reads the code as an unsigned byte, so a raw byte of -1
                // compares as 255. A code with no matching AudioSource becomes None.
                it.code == activeAudioSource.code.toInt().and(0xFF)
            } ?: AudioSource.None
            responses.add(com.galrifen.jbl.core.data.repository.connection.model.ActiveAudioSource(source))
        }

        val headphoneAndDongleConnectionStatus =
            features[53.toShort()] as? HeadphoneAndDongleConnectionStatus

        if (headphoneAndDongleConnectionStatus != null) {
            logger.d(
                "decode: headPhoneAndDongleConnectionStatus=%s",
                headphoneAndDongleConnectionStatus
            )
            // The on flag of the value is reported directly as the dongle link state.
            val status = headphoneAndDongleConnectionStatus.value.on
            responses.add(DongleStatus(status))
        }

        // Only logged; no Response is produced for this key.
        val headphoneAndSmartTransmitterConnectionStatus =
            features[54.toShort()] as? HeadphoneAndSmartTransmitterConnectionStatus
        if (headphoneAndSmartTransmitterConnectionStatus != null) {
            logger.d(
                "decode: headphoneAndSmartTransmitterConnectionStatus=%s",
                headphoneAndSmartTransmitterConnectionStatus
            )
        }

        val usbStatus = features[8202.toShort()] as? UsbStatus
        if (usbStatus != null) {
            logger.d("decode: usbStatus=%s", usbStatus)
            val connectStatus = usbStatus.inserted
            // An audio source code with no matching AudioSource entry becomes None.
            val audioSource = AudioSource.entries.firstOrNull { it.code == usbStatus.audioSource.toInt() }
                ?: AudioSource.None
            responses.add(com.galrifen.jbl.core.data.repository.connection.model.UsbStatus(
                connectStatus,
                audioSource
            ))
        }

        val totalPlaybackTime = features[4104.toShort()] as? TotalPlaybackTime
        if (totalPlaybackTime != null) {
            logger.d("decode: totalPlaybackTime=%s", totalPlaybackTime)
            // The minute count is passed through unchanged; the same holds for total power-on time
            // below.
            responses.add(com.galrifen.jbl.core.data.repository.connection.model.TotalPlaybackTime(totalPlaybackTime.minutes))
        }

        val totalPowerOnTime = features[4105.toShort()] as? TotalPowerOnTime
        if (totalPowerOnTime != null) {
            logger.d("decode: totalPowerOnTime=%s", totalPowerOnTime)
            responses.add(com.galrifen.jbl.core.data.repository.connection.model.TotalPowerOnTime(totalPowerOnTime.minutes))
        }

        // The group helpers run in a fixed order after the single features, and each adds nothing
        // when none of its keys is present.
        decodeAscGroup(features)?.let { responses.add(it) }

        decodeBatteryGroup(features)?.let { responses.add(it) }

        // The mic group can add several responses at once: split values first, then the combined
        // MicrophoneInfo.
        val micInfos = decodeMicGroup(features)
        if (micInfos.isNotEmpty()) responses.addAll(micInfos)

        decodeGestureGroup(features)?.let { responses.add(it) }

        decodeEQGroup(features)?.let { responses.add(it) }

        decodeLightingGroup(features)?.let { responses.add(it) }

        // The request has no payload; it only appends the singleton model object, as the last
        // response.
        val appAliveHeartbeatRequestFromDevice =
            features[2.toShort()] as? AppAliveHeartbeatRequestFromDevice
        if (appAliveHeartbeatRequestFromDevice != null) {
            logger.d(
                "decode: appAliveHeartbeatRequestFromDevice=%s",
                appAliveHeartbeatRequestFromDevice
            )
            // Since this is added after every group, callers that act on order see the heartbeat
            // last.
            responses.add(com.galrifen.jbl.core.data.repository.connection.model.AppAliveHeartbeatRequestFromDevice)
        }

        return responses
    }

    /**
     * Folds the three mode flags (keys 24, 25, 26) into a single AscInfo. Returns null only when
     * none of the three keys is present.
     */
    private fun decodeAscGroup(features: Map<Short, Any>): AscInfo? {
        // Stays Off when flags are received but all of them are off.
        var state: AscInfo.State = AscInfo.State.Off
        var isReceived = false
        val anc = features[24.toShort()] as? Anc
        if (anc != null) {
            logger.d("decode: anc=%s", anc)
            isReceived = true
            // An off flag never resets state; it only leaves the current value in place.
            state =
                if (anc.value.on) AscInfo.State.AmbientNoiseCanceling else state
        }
        val aa = features[25.toShort()] as? Aa
        if (aa != null) {
            logger.d("decode: aa=%s", aa)
            isReceived = true
            // Checked after ANC, so if both are on, AmbientAware replaces AmbientNoiseCanceling.
            state =
                if (aa.value.on) AscInfo.State.AmbientAware else state
        }
        val tt = features[26.toShort()] as? Tt
        if (tt != null) {
            logger.d("decode: tt=%s", tt)
            isReceived = true
            // Checked last, so TalkThrough wins whenever its flag is on, whatever the other two
            // say.
            state =
                if (tt.value.on) AscInfo.State.TalkThrough else state
        }

        // Null, not an Off state, when none of the three keys was present, so decode adds nothing.
        if (!isReceived) return null
        return AscInfo(state)
    }

    /**
     * Builds one BatteryInfo from the left (13), right (14) and case (7939) statuses. Absent parts
     * stay null, and the result is null only when all three are absent.
     */
    private fun decodeBatteryGroup(features: Map<Short, Any>): BatteryInfo? {
        val leftBattery =
            (features[13.toShort()] as? LeftDeviceBatteryStatus)?.let {
                logger.d("decode: leftDeviceBatteryStatus=%s", it)
                // The level and the on flag are copied as they come; no range check is made on the
                // level.
                BatteryInfo.HeadphoneBattery(it.value.level.toInt(), it.value.on)
            }

        val rightBattery =
            (features[14.toShort()] as? RightDeviceBatteryStatus)?.let {
                logger.d("decode: rightDeviceBatteryStatus=%s", it)
                BatteryInfo.HeadphoneBattery(it.value.level.toInt(), it.value.on)
            }

        val caseBattery =
            (features[7939.toShort()] as? CaseBatteryStatus)?.let {
                logger.d("decode: caseBatteryStatus=%s", it)
                BatteryInfo.CaseBattery(it.value.level.toInt(), it.value.on)
            }


        if (leftBattery == null && rightBattery == null && caseBattery == null) {
            return null
        }

        // version4 is always true here, whichever parts were present.
        return BatteryInfo(
            left = leftBattery,
            right = rightBattery,
            case = caseBattery,
            version4 = true,
        )
    }

    /**
     * Returns the mic responses in this order: availability, split enable, split gain, then the
     * combined MicrophoneInfo. The list is empty when none of the four mic keys is present.
     */
    private fun decodeMicGroup(features: Map<Short, Any>): List<Response> {
        val list = mutableListOf<Response>()

        // Availability is reported on its own and does not set isReceived, so it never triggers
        // the combined MicrophoneInfo.
        val micAvailability = features[3072.toShort()] as? MicAvailability
        if (micAvailability != null) {
            logger.d("decode: micAvailability=%s", micAvailability)
            list.add(com.galrifen.jbl.core.data.repository.connection.model.MicAvailability(micAvailability.value.on))
        }
        var isReceived = false
        val micMute = features[3075.toShort()] as? MicMute
        if (micMute != null) {
            logger.d("decode: micMute=%s", micMute)
            isReceived = true
            // Mute on means the microphone is not enabled, so the flag is inverted.
            list.add(MicrophoneInfoSplitEnable(!micMute.value.on))
        }

        val micVolume = features[3076.toShort()] as? MicVolume
        if (micVolume != null) {
            logger.d("decode: micVolume=%s", micVolume)
            isReceived = true
            list.add(MicrophoneInfoSplitGainLevel(micVolume.level.toInt()))
        }

        // The effect only marks the group as received; its value is not turned into a Response.
        val micEffect = features[3077.toShort()] as? MicEffect
        if (micEffect != null) {
            logger.d("decode: micEffect=%s", micEffect)
            isReceived = true
        }

        // Missing parts fall back to defaults. For example, a message with only the effect gives
        // MicrophoneInfo(enable = true, gainLevel = 0), since no mute counts as enabled.
        if (isReceived) {
            list.add(
                MicrophoneInfo(
                    enable = !(micMute?.value?.on ?: false),
                    gainLevel = micVolume?.level?.toInt() ?: 0,
                )
            )
        }

        return list
    }

    /**
     * Collects every gesture setting found under the known keys into one GestureInfos. Returns
     * null when none is present.
     */
    private fun decodeGestureGroup(features: Map<Short, Any>): GestureInfos? {
        val list = mutableListOf<GestureInfo>()
        // There are 22 keys in two runs, 3840–3853 and 3968–3975. Their order here is the order of
        // the output list.
        val keys = listOf<Short>(
            3840, 3841, 3842, 3843, 3844, 3845, 3846, 3847, 3848, 3849, 3850,
            3851, 3852, 3853, 3968, 3969, 3970, 3971, 3972, 3973, 3974, 3975
        )
        // The gesture id reported is the feature key it was read from
        keys.forEach {
            // The when has no else branch, so a missing key or an unlisted type adds nothing. The
            // type is not checked against the key, so any listed gesture type is accepted under
            // any of these keys.
            when (val gesture = features[it]) {
                is LeftSwipeForward -> {
                    logger.d("decode: leftSwipeForward=%s", gesture)
                    // The action value is read as an unsigned byte, so a raw -2 becomes 254. Every
                    // branch below does the same.
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is LeftSwipeBackward -> {
                    logger.d("decode: leftSwipeBackward=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is RightSwipeForward -> {
                    logger.d("decode: rightSwipeForward=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is RightSwipeBackward -> {
                    logger.d("decode: rightSwipeBackward=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is LeftTap -> {
                    logger.d("decode: leftTap=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is LeftDoubleTap -> {
                    logger.d("decode: leftDoubleTap=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is LeftTripleTap -> {
                    logger.d("decode: leftTripleTap=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is RightTap -> {
                    logger.d("decode: rightTap=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is RightDoubleTap -> {
                    logger.d("decode: rightDoubleTap=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is RightTripleTap -> {
                    logger.d("decode: rightTripleTap=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is LeftTapHold -> {
                    logger.d("decode: leftTapHold=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is LeftDoubleTapHold -> {
                    logger.d("decode: leftDoubleTapHold=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is RightTapHold -> {
                    logger.d("decode: rightTapHold=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is RightDoubleTapHold -> {
                    logger.d("decode: rightDoubleTapHold=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is Dial1 -> {
                    logger.d("decode: dial1=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is Dial2 -> {
                    logger.d("decode: dial2=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is Button1ShortPress -> {
                    logger.d("decode: button1ShortPress=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is Button1LongPress -> {
                    logger.d("decode: button1LongPress=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is Button1DoublePress -> {
                    logger.d("decode: button1DoublePress=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is Button2ShortPress -> {
                    logger.d("decode: button2ShortPress=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is Button2LongPress -> {
                    logger.d("decode: button2LongPress=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }

                is Button2DoublePress -> {
                    logger.d("decode: button2DoublePress=%s", gesture)
                    list.add(GestureInfo(it.toInt(), gesture.value.toInt() and 0xFF))
                }
            }
        }

        // Null instead of an empty GestureInfos, so decode adds nothing.
        if (list.isEmpty()) return null
        return GestureInfos(list)
    }

    private fun decodeEQGroup(features: Map<Short, Any>): EqualizerSettings? {
        // A missing key or a value that is not an EqInfo ends the group with null.
        val eq = features[3586.toShort()] as? EqInfo ?: return null
        logger.d("decode: eqInfo=%s", eq)

        // Read as an unsigned byte, 0..255, before the category checks.
        val categoryId = eq.categoryId.toInt() and 0xFF

        // Only preset or custom categories are reported; any other category drops the whole EQ
        // response.
        if (!(categoryId.categoryIsPreset() || categoryId.categoryIsCustom())) {
            return null
        }

        return EqualizerSettings(
            name = eq.name,
            category = categoryId,
            calibration = eq.calibration,
            sampleRate = eq.sampleRate,
            leftGain = eq.leftTotalGain,
            rightGain = eq.rightTotalGain,
            iirParams = eq.bandInfos.map {
                EqualizerSettings.EQIDParam(
                    type = it.type.toInt() and 0xFF,
                    gain = it.gain,
                    frequency = it.frequency,
                    q = it.q,
                )
            }
        )
    }

    /** The lighting the headset told last, and the groups of the one it is telling (a group a message). */
    private var lighting = LightFrameInfo()
    /**
     * Partly received key frames, keyed by group id. A repeated id replaces the earlier entry
     * instead of adding one. The map is emptied once a full set has been turned into lighting.
     */
    private val lightingGroups = mutableMapOf<Int, LightingKeyFrames>()

    /**
     * The lighting state alone (the lights switched off) gives the last lighting with that state.
     * Each group's key frames are gathered until logo (0), ring (1) and notch (2) have all come.
     */
    private fun decodeLightingGroup(features: Map<Short, Any>): LightFrameInfo? {
        // Both keys are optional and are read from the same message.
        val state = features[3328.toShort()] as? LightingState
        val info = features[3330.toShort()] as? LightingInfo
        // The on/off state is stored even when no group completes, so it also shows in every later
        // lighting result.
        state?.let { lighting = lighting.copy(enable = it.value.on) }
        // Without frame info, the updated lighting is returned only if a state came; with neither
        // key present the result is null.
        if (info == null) return state?.let { lighting }
        logger.d("decode: lightingState=%s, lightingInfo=%s", state, info)
        // Overwrites any earlier frames for this group id, so groups 0, 0, 1 still count as two
        // groups.
        lightingGroups[info.groupId.toInt()] = LightingKeyFrames(info.animationSpeed.toInt(), info.items.map {
            LightingFrame(
                color = Color.rgb(it.r.toInt() and 0xFF, it.g.toInt() and 0xFF, it.b.toInt() and 0xFF),
                effect = LightingEffect.entries.find { effect -> effect.code == it.effectId.toInt() } ?: LightingEffect.Breathing,
                startSegment = it.segment.toInt() and 0xFF,
            )
        })
        // Keeps waiting until three distinct group ids have arrived. Until then a message carrying
        // frames returns null, even if it also carried a state change.
        if (lightingGroups.size < 3) return null
        // Groups 0, 1 and 2 fill logo, ring and notch, and the stored enable flag is kept.
        lighting = lighting.copy(logo = lightingGroups[0], ring = lightingGroups[1], notch = lightingGroups[2])
        // Cleared so that the next three groups start a new set.
        lightingGroups.clear()
        return lighting
    }

    // Product id as two big-endian bytes in hex
    @OptIn(ExperimentalStdlibApi::class)
    private fun Int.getPidName(): String {
        val value = this
        // The high byte comes first and only the low 16 bits survive. For example 0x1F0B gives
        // bytes 0x1F and 0x0B, which print as "1f0b".
        return byteArrayOf(
            (255 and (value shr 8)).toByte(),
            (value and 255).toByte()
        ).toHexString()
    }

    /**
     * Used when the device sends the Short.MAX_VALUE seconds sentinel for auto power off.
     */
    private const val DEFAULT_AUTO_POWER_OFF_MINUTE = 30
    /**
     * Divisor for turning the auto power off seconds into whole minutes.
     */
    private const val SECONDS_IN_ONE_MINUTE = 60
}
