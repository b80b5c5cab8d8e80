/*
 * A stateless mapper: decode switches on the message id, casts msgContent to the type that id
 * carries and appends one or more app-side Response objects to a fresh list, which it returns.
 * Device list maps go through decodeDeviceList, which checks each feature separately, and both
 * paths share toHeadphoneBattery for per-unit battery values. In both paths, -1 in a level,
 * voltage or status field marks a value the device did not report; it becomes null, a disabled
 * flag or no response at all. SDK and app model classes share names, so the app ones are written
 * fully qualified.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.connect.helper

import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.AdvanceAncSettings
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.BatteryInfo
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.DeviceUnitBatteryInfo
import com.quavorio.sdk.message.EQSettings2
import com.quavorio.sdk.message.EnvironmentNoiseInfo
import com.quavorio.sdk.message.GameChatBalanceInfo
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.HotWord
import com.quavorio.sdk.message.InEarInfo
import com.quavorio.sdk.message.LRBalanceInfo
import com.quavorio.sdk.message.LedBrightnessInfo
import com.quavorio.sdk.message.LightFrameInfo
import com.quavorio.sdk.message.MicNotificationInfo
import com.quavorio.sdk.message.MicSettingsInfo
import com.quavorio.sdk.message.MultiLangVoicePrompt
import com.quavorio.sdk.message.MyBudsInfo
import com.quavorio.sdk.message.NoiseSuppressionInfo
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.SealingInfo
import com.quavorio.sdk.message.SmartSwitchInfo
import com.quavorio.sdk.message.SoundEffectInfo
import com.quavorio.sdk.message.Spatial3DInfo
import com.quavorio.sdk.message.StandbyMode
import com.quavorio.sdk.message.VoiceAwareInfo
import com.quavorio.sdk.utils.MessageID
import com.quavorio.sdk.utils.OTAStatus
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.CallStatus
import com.galrifen.jbl.core.data.repository.connection.model.CaseVersion
import com.galrifen.jbl.core.data.repository.connection.model.ColorId
import com.galrifen.jbl.core.data.repository.connection.model.DongleVersion
import com.galrifen.jbl.core.data.repository.connection.model.EarCanalTestResult
import com.galrifen.jbl.core.data.repository.connection.model.FirmwareVersion
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfos
import com.galrifen.jbl.core.data.repository.connection.model.LeftRightSoundBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.Mac
import com.galrifen.jbl.core.data.repository.connection.model.MicBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.OtaProgress
import com.galrifen.jbl.core.data.repository.connection.model.ProductId
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SafeSoundInfo
import com.galrifen.jbl.core.data.repository.connection.model.SerialNumber
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.connection.model.StandbyModeType
import com.galrifen.jbl.core.data.repository.connection.model.TwsStatus
import timber.log.Timber

/**
 * Turns one SDK message into the responses the app understands. Protocol 5 feature maps go to
 * Protocol5Helper; every other message is mapped by its id. An id with no mapping gives no
 * responses.
 */
internal object MessageHelper {

    /**
     * A getter, so each log call builds a freshly tagged tree.
     */
    private val logger: Timber.Tree get() = Timber.tag("MessageHelper")

    /**
     * isLorvevel only changes the SMART_SWITCH_STATUS mapping. Casts here are unchecked:
     * msgContent must have the type paired with its id, and a mismatch throws ClassCastException
     * out of decode.
     */
    @Suppress("UNCHECKED_CAST", "CyclomaticComplexMethod")
    fun decode(isLorvevel: Boolean, message: BaseMessage): List<Response> {
        val content = message.msgContent
        val responses = mutableListOf<Response>()
        when (message.msgID) {
            MessageID.MSG_DEVICE_INFO_LIST_PROTOCOL4 -> responses += Protocol5Helper.decode(message)

            // Gives up to four responses. Firmware is always added; the MAC is uppercased and the
            // product id lowercased, each skipped when empty. The colour id is kept only when
            // every character is a digit, so "012" gives ColorId(12) and "12a" gives nothing.
            MessageID.DEVICE_INFO -> {
                val device = content as HmDevice
                responses += FirmwareVersion(version = device.firmwareVer)
                device.deviceMAC?.uppercase()?.takeIf { it.isNotEmpty() }?.let { responses += Mac(it) }
                device.devicePid?.takeIf { it.isNotEmpty() }?.let { responses += ProductId(it.lowercase()) }
                device.deviceMid?.takeIf { it.isNotEmpty() && it.all(Char::isDigit) }?.let { responses += ColorId(it.toInt()) }
            }

            // The map's values are Any?, and decodeDeviceList reads each one with a safe cast.
            MessageID.DEVICE_LIST_INFO -> responses += decodeDeviceList(content as Map<DeviceInfoFeature, Any?>)

            // Master maps to left and slave to right. A reading of -1 becomes null, so a
            // masterLevel of 80 gives level 80 and -1 gives null; charging flags pass through as
            // they are.
            MessageID.BATTERY_STATUS -> {
                val battery = content as BatteryInfo
                responses += com.galrifen.jbl.core.data.repository.connection.model.BatteryInfo(
                    left = com.galrifen.jbl.core.data.repository.connection.model.BatteryInfo.HeadphoneBattery(
                        level = battery.masterLevel.takeIf { it != -1 },
                        charging = battery.isMasterCharging,
                        voltage = battery.masterVoltage.takeIf { it != -1 },
                    ),
                    right = com.galrifen.jbl.core.data.repository.connection.model.BatteryInfo.HeadphoneBattery(
                        level = battery.slaveLevel.takeIf { it != -1 },
                        charging = battery.isSlaveCharging,
                        voltage = battery.slaveVoltage.takeIf { it != -1 },
                    ),
                    case = com.galrifen.jbl.core.data.repository.connection.model.BatteryInfo.CaseBattery(
                        level = battery.boxLevel.takeIf { it != -1 },
                        charging = battery.isBoxCharging,
                    ),
                    // The headband reports its battery as the master one.
                    version4 = true,
                )
            }

            // These entries each add exactly one response, built from the content or its extension
            // mapper.
            MessageID.ANC_STATUS -> responses += (content as AncSettings).toAscInfo()
            MessageID.ADVANCED_ANC_STATUS -> responses += (content as AdvanceAncSettings).toAscAdvancedInfo()
            MessageID.AUTO_PAUSE -> responses += com.galrifen.jbl.core.data.repository.connection.model.AutoPlayPauseInfo(enable = content as Boolean)
            MessageID.MULTI_AI_STATUS -> responses += (content as Int).toMultiAiStatus()
            MessageID.FIND_ME_STATUS -> responses += (content as MyBudsInfo).toFindMyBudsInfo()
            MessageID.TWS_STATUS -> responses += TwsStatus(on = content as Boolean)
            MessageID.SEALING_STATUS -> responses += (content as SealingInfo).toSealingInfo()
            MessageID.IN_EAR_STATUS -> responses += (content as InEarInfo).toInEarInfo()

            MessageID.SMART_SWITCH_STATUS -> {
                val info = content as SmartSwitchInfo
                // Only Lorvevel devices supply a second latency; the others report the default.
                responses += com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo(
                    aac = info.aac,
                    sbc = info.sbc,
                    latency = info.latency,
                    latency2 = if (isLorvevel) info.latency2 else com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo.DEFAULT_LATENCY2,
                )
            }

            // The SDK value's enum ordinal is matched against AudioChannel codes. Reordering that
            // enum therefore changes the result, and an ordinal with no matching code gives
            // NoneChannel.
            MessageID.AUDIO_CHANNEL_STATUS -> {
                val channel = (content as com.quavorio.sdk.message.AudioChannelInfo).channel
                responses += AudioChannelInfo(
                    audioChannel = AudioChannel.entries.find { it.code == channel.ordinal } ?: AudioChannel.NoneChannel,
                )
            }

            MessageID.SERIAL_NUMBER_STATUS -> responses += SerialNumber(serialNumber = content as String)
            MessageID.CASE_VERSION -> responses += CaseVersion(version = content as String)

            // All three ids carry a list of SDK gesture entries, mapped one to one; an empty list
            // gives an empty GestureInfos.
            MessageID.GESTURE_CONTROL,
            MessageID.GESTURE_STATUS,
            MessageID.GESTURE_CONTROL_IN_BATCH,
                -> responses += GestureInfos(
                (content as List<GestureInfo>).map {
                    com.galrifen.jbl.core.data.repository.connection.model.GestureInfo(
                        gestureId = it.gestureId,
                        actionId = it.actionId,
                        on = it.isOn,
                    )
                },
            )

            // All three ids carry the same MultiLangVoicePrompt content and are mapped the same
            // way.
            MessageID.REQ_VOICE_PROMPTS_STATUS,
            MessageID.LANG_VOICE_STATUS,
            MessageID.MULTI_LANG_VOICE_PROMPT,
                -> responses += (content as MultiLangVoicePrompt).toMultiLangVoicePrompt()

            MessageID.HOT_WORD_MODE -> {
                val hotWord = content as HotWord
                responses += com.galrifen.jbl.core.data.repository.connection.model.HotWord(
                    vaType = hotWord.vaType,
                    hotWordStatus = hotWord.hotWordStatus,
                )
            }

            MessageID.DEV_STATUS -> {
                // An unrecognised status type is stored as null and gives no responses.
                val status = (content as HmDevice).devStatus ?: return responses
                // -1 in multiAi or twsStatus means the field is absent and adds nothing. Otherwise
                // TWS is on only for 1, so 0 or 2 both report off.
                if (status.multiAi != -1) responses += status.multiAi.toMultiAiStatus()
                if (status.twsStatus != -1) responses += TwsStatus(on = status.twsStatus == 1)
                status.inEarInfo?.let { responses += it.toInEarInfo() }
            }

            MessageID.VOICE_AWARE_STATUS,
            MessageID.REQ_VOICE_AWARE_STATUS,
                -> responses += (content as VoiceAwareInfo).toVoiceAwareInfo()

            // Only a value of 1 counts as calling.
            MessageID.CALL_STATUS -> responses += CallStatus(calling = (content as Int) == 1)
            MessageID.SPATIAL_3D -> responses += (content as Spatial3DInfo).toSpatialSoundInfo()

            // toEqualizerSettings may give null, in which case nothing is added.
            MessageID.EQ_SETTINGS2 -> {
                val settings = content as EQSettings2
                // Settings with category 202 are not passed on.
                if (settings.category != 202) settings.toEqualizerSettings()?.let { responses += it }
            }

            // Only a status of 1 counts as on.
            MessageID.SAFE_SOUND_STATUS -> responses += SafeSoundInfo(on = (content as SafeSoundFeatureInfo).status == 1)

            MessageID.LR_BALANCE_STATUS -> {
                val balance = content as LRBalanceInfo
                // isOn is an Int here; only 1 enables. The level is passed through unchanged.
                responses += LeftRightSoundBalanceInfo(enable = balance.isOn == 1, level = balance.level)
            }

            MessageID.ENVIRONMENT_CHECKING -> responses += (content as EnvironmentNoiseInfo).toEnvironmentNoiseInfo()
            // The result is true only when content equals 0x03; every other value gives false.
            MessageID.EAR_CANAL_TEST_CHECKING -> responses += EarCanalTestResult(result = (content as Int) == 0x03)
            MessageID.SOUND_EFFECT_INFO_STATUS -> responses += (content as SoundEffectInfo).toSoundEffectInfo()

            MessageID.SET_STANDBY_MODE,
            MessageID.REQ_STANDBY_MODE,
            MessageID.STANDBY_MODE_LIST,
                -> {
                // An Int of 1 means NormalMode; in a list the first active entry decides. Every mode
                // other than NormalMode is reported as KeepAncMode.
                val normal = if (content is Int) {
                    // Besides 1, any other Int gives KeepAncMode.
                    content == 1
                } else {
                    // When no entry is active, or the active entry has a null mode, the result is
                    // NormalMode. For example, [X with status 0, NormalMode with status 1] gives
                    // NormalMode.
                    val active = (content as List<StandbyMode>).firstOrNull { it.modeStatus == 1 }
                    active?.mode == null || active.mode == StandbyMode.ModeType.NormalMode
                }
                responses += if (normal) StandbyModeType.NormalMode else StandbyModeType.KeepAncMode
            }

            MessageID.NOISE_SUPPRESSION_STATUS -> responses += (content as NoiseSuppressionInfo).toNoiseSuppressionInfo()
            MessageID.MIC_NOTIFICATION_STATUS -> responses += (content as MicNotificationInfo).toMicNotificationInfo()
            MessageID.AUTO_OFF_INFO_STATUS -> responses += (content as AutoOffInfo).toAutoOffInfo()
            MessageID.LED_BRIGHTNESS -> responses += (content as LedBrightnessInfo).toLedBrightnessInfo()
            MessageID.LIGHT_FRAME_INFO_STATUS -> responses += (content as LightFrameInfo).toLightFrameInfo()

            // -1 disables and is clamped to 0, so -1 gives enable=false with percent 0f. A level
            // of 40 gives 0.4f; there is no upper clamp, so 150 gives 1.5f.
            MessageID.GAME_CHAT_BALANCE_LEVEL -> {
                val level = (content as GameChatBalanceInfo).level
                responses += com.galrifen.jbl.core.data.repository.connection.model.GameChatBalanceInfo(
                    enable = level != -1,
                    percent = level.coerceAtLeast(0) / 100f,
                )
            }

            MessageID.MIC_SETTINGS_INFO -> responses += (content as MicSettingsInfo).toMicrophoneInfo()

            // The lookup casts content to Int inside the predicate; a code that matches no State
            // gives Off.
            MessageID.SPATIAL_SOUND_STATUS -> responses += SpatialSoundInfo(
                state = SpatialSoundInfo.State.entries.find { it.code == content as Int } ?: SpatialSoundInfo.State.Off,
            )

            MessageID.OTA_STATUS -> responses += (content as OTAStatus).toOtaStatus()
            // Progress can arrive as Float or Int. A Float is truncated, so 99.9 reports 99.
            MessageID.OTA_PROGRESS -> responses += OtaProgress(progress = (content as Number).toInt())

            else -> logger.d("decode: no mapping for %s", message.msgID)
        }
        // Empty when the id fell to the else branch or when no field qualified.
        return responses
    }

    /**
     * Each feature of the list is optional and mapped on its own, so one message gives anything
     * from no responses to many.
     */
    private fun decodeDeviceList(data: Map<DeviceInfoFeature, Any?>): List<Response> {
        // Unlike decode, every value is read with as?, so a missing or wrongly typed feature is
        // skipped without an exception. Responses appear in the order of the statements below.
        val responses = mutableListOf<Response>()
        (data[DeviceInfoFeature.MACAddress] as? String)?.takeIf { it.isNotEmpty() }?.let { responses += Mac(it.uppercase()) }
        (data[DeviceInfoFeature.ProductID] as? String)?.takeIf { it.isNotEmpty() }?.let { responses += ProductId(it.lowercase()) }
        (data[DeviceInfoFeature.ColorID] as? String)?.toIntOrNull()?.let { responses += ColorId(it) }
        (data[DeviceInfoFeature.FirmwareVersion] as? String)?.takeIf { it.isNotEmpty() }?.let { responses += FirmwareVersion(it) }
        (data[DeviceInfoFeature.ChargingCaseVer] as? String)?.takeIf { it.isNotEmpty() }?.let { responses += CaseVersion(it) }
        (data[DeviceInfoFeature.DongleVer] as? String)?.takeIf { it.isNotEmpty() }?.let { responses += DongleVersion(it) }
        // Each of the four battery units is optional; an absent or wrongly typed one stays null.
        val headband = (data[DeviceInfoFeature.HeadbandBatteryInfo] as? DeviceUnitBatteryInfo)?.toHeadphoneBattery()
        val left = (data[DeviceInfoFeature.TWSBatteryInfoLeftDevice] as? DeviceUnitBatteryInfo)?.toHeadphoneBattery()
        val right = (data[DeviceInfoFeature.TWSBatteryInfoRightDevice] as? DeviceUnitBatteryInfo)?.toHeadphoneBattery()
        // Level -1 becomes null; only a charging value of 1 counts as charging.
        val case = (data[DeviceInfoFeature.CaseBatteryInfo] as? DeviceUnitBatteryInfo)?.let {
            com.galrifen.jbl.core.data.repository.connection.model.BatteryInfo.CaseBattery(
                level = it.level.toInt().takeIf { level -> level != -1 },
                charging = it.charging.toInt() == 1,
            )
        }
        // At most one BatteryInfo is added, and only when some unit is present. With a headband,
        // the headband fills the left slot and any TWS left value is dropped: headband plus right
        // gives left=headband and right=right with version4=true. Without one, version4 is false.
        if (headband != null || left != null || right != null || case != null) {
            // The headband reports its battery in the left slot.
            responses += com.galrifen.jbl.core.data.repository.connection.model.BatteryInfo(
                left = headband ?: left,
                right = right,
                case = case,
                version4 = headband != null,
            )
        }
        (data[DeviceInfoFeature.MicBatteryLevel] as? Int)?.let { responses += MicBatteryInfo(percent = it) }
        (data[DeviceInfoFeature.DongleWirelessMicVoiceGain] as? MicSettingsInfo)?.let { responses += it.toMicrophoneInfo() }
        (data[DeviceInfoFeature.GameChatBalance] as? GameChatBalanceInfo)?.let {
            // Same mapping as GAME_CHAT_BALANCE_LEVEL in decode: -1 disables and a level of 40
            // gives 0.4f.
            responses += com.galrifen.jbl.core.data.repository.connection.model.GameChatBalanceInfo(
                enable = it.level != -1,
                percent = it.level.coerceAtLeast(0) / 100f,
            )
        }
        (data[DeviceInfoFeature.VoiceAwareSideTone] as? VoiceAwareInfo)?.let { responses += it.toVoiceAwareInfo() }
        (data[DeviceInfoFeature.AutoOff] as? AutoOffInfo)?.let { responses += it.toAutoOffInfo() }
        (data[DeviceInfoFeature.TWSChannelStatus] as? Int)?.let {
            // Bit 0 is the TWS state, bit 1 the audio channel.
            responses += TwsStatus(on = (it and 0x01) == 0x01)
            // Bit 1 is masked out and matched against AudioChannel codes. A value of 3 gives TWS
            // on with channel code 1, 2 gives TWS off with code 1, and 1 gives TWS on with code 0.
            responses += AudioChannelInfo(
                audioChannel = AudioChannel.entries.find { channel -> channel.code == (it shr 1 and 0x01) } ?: AudioChannel.NoneChannel,
            )
        }
        (data[DeviceInfoFeature.CallStatus] as? Int)?.let { responses += CallStatus(calling = it == 1) }
        (data[DeviceInfoFeature.SpatialSound] as? Spatial3DInfo)?.let { responses += it.toSpatialSoundInfo() }
        (data[DeviceInfoFeature.AutoPlayPauseEnableStatus] as? Boolean)?.let {
            responses += com.galrifen.jbl.core.data.repository.connection.model.AutoPlayPauseInfo(enable = it)
        }
        (data[DeviceInfoFeature.InEarStatusIRTest] as? InEarInfo)?.let { responses += it.toInEarInfo() }
        (data[DeviceInfoFeature.SealingTestStatus] as? SealingInfo)?.let { responses += it.toSealingInfo() }
        (data[DeviceInfoFeature.SafeSoundStatus] as? SafeSoundFeatureInfo)?.let { responses += SafeSoundInfo(on = it.status == 1) }
        (data[DeviceInfoFeature.NoiseSuppressionStatus] as? NoiseSuppressionInfo)?.let { responses += it.toNoiseSuppressionInfo() }
        (data[DeviceInfoFeature.DongleMicLEDBrightness] as? LedBrightnessInfo)?.let { responses += it.toLedBrightnessInfo() }
        (data[DeviceInfoFeature.SoundEffect] as? SoundEffectInfo)?.let { responses += it.toSoundEffectInfo() }
        (data[DeviceInfoFeature.MultiAI] as? Int)?.let { responses += it.toMultiAiStatus() }
        // Can be empty when the map has none of the features read above.
        return responses
    }

    /**
     * The level and charging fields are widened with toInt. A level of -1 becomes null, and only a
     * charging value of 1 counts as charging.
     */
    private fun DeviceUnitBatteryInfo.toHeadphoneBattery() =
        com.galrifen.jbl.core.data.repository.connection.model.BatteryInfo.HeadphoneBattery(
            level = level.toInt().takeIf { it != -1 },
            charging = charging.toInt() == 1,
        )
}
