// Part of the stand-in headset (stands in for a headset on the chip vendor's platform): answers
// the vendor link's framed commands (AbstractHost frames, LorvevelMmiMgr opcodes) from its own
// state, and the Harman adapter's messages (HmMessageCodec) carried in custom commands: a set keeps
// the value the app wrote, a get answers from what is kept, a firmware or voice prompt transfer is
// checked by its CRC-32 and then installed. The link is SPP, on the serial port service.
package com.galrifen.jbl.standin.headset

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lorvevel.adapter.harman.HmMessageCodec
import com.lorvevel.libanc.LorvevelAncMgr
import com.lorvevel.liblinker.host.AbstractHost
import com.lorvevel.liblinker.model.SppLinkParam
import com.lorvevel.libmmi1562.LorvevelMmiMgr
import com.lorvevel.sdk.api.utils.LorvevelNotifyModuleId
import com.quavorio.sdk.cst.LedGroup
import com.quavorio.sdk.message.AdvanceAncSettings
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.AudioLimiterFeatureInfo
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.DeviceUnitBatteryInfo
import com.quavorio.sdk.message.EQIDParam
import com.quavorio.sdk.message.EQPayload
import com.quavorio.sdk.message.EQSettings
import com.quavorio.sdk.message.EQSettings2
import com.quavorio.sdk.message.EnvironmentNoiseInfo
import com.quavorio.sdk.message.GameChatBalanceInfo
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.HotWord
import com.quavorio.sdk.message.InEarInfo
import com.quavorio.sdk.message.LRBalanceInfo
import com.quavorio.sdk.message.LedBrightnessInfo
import com.quavorio.sdk.message.LightFrameInfo
import com.quavorio.sdk.message.LightGroupInfo
import com.quavorio.sdk.message.LightKeyFrameInfo
import com.quavorio.sdk.message.MicSettingsInfo
import com.quavorio.sdk.message.MultiLangVoicePrompt
import com.quavorio.sdk.message.MyBudsInfo
import com.quavorio.sdk.message.NoiseSuppressionInfo
import com.quavorio.sdk.message.PSAPInfo
import com.quavorio.sdk.message.PersoniFi2Info
import com.quavorio.sdk.message.PreserveSettingsFeatureInfo
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.SealingInfo
import com.quavorio.sdk.message.SilentNowInfo
import com.quavorio.sdk.message.SmartSwitchInfo
import com.quavorio.sdk.message.SoundEffectInfo
import com.quavorio.sdk.message.Spatial3DInfo
import com.quavorio.sdk.message.SpeakToChatInfo
import com.quavorio.sdk.message.StandAloneMicInfo
import com.quavorio.sdk.message.StandbyMode
import com.quavorio.sdk.message.VoiceAwareInfo
import java.util.LinkedList
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.CRC32

class LorvevelStandIn(
    name: String,
    address: String,
    productId: String,
    firmwareVersion: String,
    batteryLevel: Int,
    /** True for a pair of earbuds, false for a headset. */
    private val earbuds: Boolean,
    /** The settings the device starts with (and returns to on a factory reset): message id name to value. */
    private val factorySettings: Map<String, Any?> = factorySettings(earbuds),
) : StandInHeadset(name, address, productId, firmwareVersion, batteryLevel) {
    @Volatile var partnerBatteryLevel = batteryLevel
    @Volatile var voicePromptVersion = "1.0.0"
    private val vendorId = 0x0ECB
    private val agentIsRight = true
    private var deviceName = name
    private val settings = ConcurrentHashMap<String, JsonElement>()
    private var transfer: Transfer? = null
    private var installable: Transfer? = null

    private class Transfer(val target: String, val version: String, val size: Int) {
        val data = ByteArrayOutputStream()
    }

    init {
        factoryReset()
    }

    private fun factoryReset() {
        settings.clear()
        factorySettings.forEach { (id, value) -> settings[id] = HmMessageCodec.toTyped(value) }
        deviceName = name
    }

    /** The setting kept under the message id, as the app would read it. */
    fun setting(id: String): Any? = HmMessageCodec.fromTyped(settings[id])

    /** Changes a setting on the headset itself and tells the app, as a device push. */
    fun changeSetting(id: String, value: Any?) {
        val typed = HmMessageCodec.toTyped(value)
        settings[id] = typed
        notify(LorvevelNotifyModuleId.NOTIFY_HM_CMD.value, HmMessageCodec.encodeAnswer(id, 0, typed))
    }

    /** Changes the battery level and tells the app, as a device push. */
    fun changeBattery(level: Int) {
        batteryLevel = level
        notify(LorvevelNotifyModuleId.NOTIFY_AGENT_BATTERY.value, byteArrayOf(level.toByte(), if (agentIsRight) 1 else 0))
    }

    override fun acceptRfcomm(uuid: UUID): Link? {
        if (uuid != SppLinkParam.SPP_UUID) return null
        val link = Link()
        val pending = ByteArrayOutputStream()
        current = link
        return serve(link) { bytes -> frames(pending, bytes).forEach { onFrame(link, it) } }
    }

    @Volatile private var current: Link? = null

    /** Splits what came off the link into whole frames. */
    private fun frames(pending: ByteArrayOutputStream, bytes: ByteArray): List<Frame> {
        pending.write(bytes)
        val all = pending.toByteArray()
        val frames = mutableListOf<Frame>()
        var offset = 0
        while (all.size - offset >= 4) {
            val length = (all[offset + 2].toInt() and 0xFF) or ((all[offset + 3].toInt() and 0xFF) shl 8)
            if (all.size - offset - 4 < length) break
            val opcode = (all[offset + 4].toInt() and 0xFF) or ((all[offset + 5].toInt() and 0xFF) shl 8)
            frames += Frame(all[offset + 1], opcode, all.copyOfRange(offset + 6, offset + 4 + length))
            offset += 4 + length
        }
        pending.reset()
        pending.write(all, offset, all.size - offset)
        return frames
    }

    private class Frame(val type: Byte, val opcode: Int, val data: ByteArray)

    private fun onFrame(link: Link, frame: Frame) {
        if (frame.type != AbstractHost.TYPE_CMD) return
        val d = frame.data
        val role = d.firstOrNull()?.toInt() ?: 0
        val answer: ByteArray = when (frame.opcode) {
            LorvevelMmiMgr.OP_GET_AGENT_CHANNEL -> ok(if (agentIsRight) 1 else 0)
            LorvevelMmiMgr.OP_GET_PARTNER_EXISTENCE -> ok(if (earbuds) 1 else 0)
            LorvevelMmiMgr.OP_GET_DEVICE_NAME -> ok(role, 0) + deviceName.toByteArray()
            LorvevelMmiMgr.OP_SET_DEVICE_NAME -> {
                deviceName = String(d, 1, d.size - 1)
                ok()
            }
            LorvevelMmiMgr.OP_GET_FW_VERSION -> ok(role) + firmwareVersion.toByteArray()
            LorvevelMmiMgr.OP_GET_FW_INFO -> ok(role) + u16(vendorId) + u16(productId.toInt(16))
            LorvevelMmiMgr.OP_GET_BATTERY -> ok(role, if (role == 0) batteryLevel else partnerBatteryLevel)
            LorvevelMmiMgr.OP_FACTORY_RESET -> {
                factoryReset()
                ok()
            }
            LorvevelMmiMgr.OP_SHUTDOWN -> {
                send(link, frame.opcode, ok())
                link.close()
                return
            }
            LorvevelMmiMgr.OP_CUSTOM_COMMAND -> {
                val message = HmMessageCodec.parse(d.copyOfRange(1, d.size))
                if (d[0] != HmMessageCodec.RESP_TYPE_ADAPTER || message == null) {
                    byteArrayOf(STATUS_UNSUPPORTED)
                } else {
                    val reply = onAdapterMessage(message)
                    ok() + reply.first
                        .also { if (reply.second) Thread { Thread.sleep(300); dropLinks() }.start() }
                }
            }
            LorvevelMmiMgr.OP_GET_VOICE_PROMPT ->
                ok(0, "english".length) + "english".toByteArray() + voicePromptVersion.toByteArray()
            LorvevelAncMgr.OP_GET_ED_STATUS, LorvevelAncMgr.OP_SET_ED_STATUS -> ok(0)
            else -> byteArrayOf(STATUS_UNSUPPORTED)
        }
        send(link, frame.opcode, answer)
    }

    /** The answer to an adapter message, and whether the headset restarts after sending it. */
    private fun onAdapterMessage(message: JsonObject): Pair<ByteArray, Boolean> {
        val id = message.get("id").asString
        val key = message.get("key")
        val keyed = if (key == null || key.isJsonNull) id else "$id#$key"
        return when (message.get("op").asString) {
            "get" -> {
                val value = if (key != null && !key.isJsonNull && HmMessageCodec.fromTyped(key) is List<*>) {
                    mapSubset(id, HmMessageCodec.fromTyped(key) as List<*>)
                } else {
                    settings[keyed] ?: settings[id]
                }
                (if (value == null) HmMessageCodec.encodeAnswer(id, 1, null) else HmMessageCodec.encodeAnswer(id, 0, value)) to false
            }
            "set" -> {
                val value = message.get("value")
                val stored = if (HmMessageCodec.fromTyped(value) is Map<*, *>) mergeMap(id, value)
                    else if (id == "GESTURE_STATUS") mergeGestures(HmMessageCodec.fromTyped(value) as List<*>) else value
                settings[id] = stored
                if (keyed != id) settings[keyed] = stored
                // A new smart audio mode takes effect with a restart; on a switch to the dongle the app's link ends.
                HmMessageCodec.encodeAnswer(id, 0, stored) to (id == "SMART_SWITCH_STATUS" || id == "SWITCH_DONGLE")
            }
            "reset" -> {
                // A reset of one earbud's gestures (its channel as key) leaves the other earbud's.
                val otherSide = GESTURE_SIDES[HmMessageCodec.fromTyped(key)]?.takeIf { id == "GESTURE_STATUS" }
                    ?.let { side -> (setting(id) as List<*>).filter { (it as GestureInfo).gestureId !in side } }
                settings.keys.removeIf { it.startsWith("$id#") }
                settings.remove(id)
                factorySettings[id]?.let { settings[id] = HmMessageCodec.toTyped(it) }
                otherSide?.let { settings[id] = mergeGestures(it) }
                HmMessageCodec.encodeAnswer(id, 0, settings[id]) to false
            }
            "ota" -> onTransfer(id, message.get("key").let { HmMessageCodec.fromTyped(it) as String }, message.get("value"))
            else -> HmMessageCodec.encodeAnswer(id, 1, null) to false
        }
    }

    /** The asked device info features or firmware versions, from the headset's state. */
    private fun mapSubset(id: String, keys: List<*>): JsonElement {
        val kept = (HmMessageCodec.fromTyped(settings[id]) as? Map<*, *>).orEmpty()
        return HmMessageCodec.toTyped(keys.associateWith { infoValue(it) ?: kept[it] }.filterValues { it != null })
    }

    private fun infoValue(key: Any?): Any? = when (key.toString()) {
        "DeviceName" -> deviceName
        "ProductID" -> productId
        "MACAddress" -> address
        "FirmwareVersion", "Headset" -> firmwareVersion
        "HeadbandBatteryInfo", "TWSBatteryInfoLeftDevice" -> DeviceUnitBatteryInfo(0, batteryLevel.toByte())
        "TWSBatteryInfoRightDevice" -> if (earbuds) DeviceUnitBatteryInfo(0, partnerBatteryLevel.toByte()) else null
        else -> FEATURE_SETTINGS[key.toString()]?.let { setting(it) }
    }

    /** Device info features that are the same setting as a message id are kept there. */
    private fun mergeMap(id: String, value: JsonElement): JsonElement {
        val kept = (HmMessageCodec.fromTyped(settings[id]) as? Map<*, *>).orEmpty().toMutableMap()
        (HmMessageCodec.fromTyped(value) as Map<*, *>).forEach { (key, item) ->
            val setting = FEATURE_SETTINGS[key.toString()]
            if (setting != null) settings[setting] = HmMessageCodec.toTyped(item) else kept[key] = item
        }
        return HmMessageCodec.toTyped(kept)
    }

    /** The kept gestures with [set] put over those of the same id: a gesture not set stays as it was. */
    private fun mergeGestures(set: List<*>): JsonElement =
        HmMessageCodec.toTyped(((setting("GESTURE_STATUS") as List<*>) + set).associateBy { (it as GestureInfo).gestureId }.values.toList())

    private fun onTransfer(id: String, stage: String, value: JsonElement): Pair<ByteArray, Boolean> {
        val fields = HmMessageCodec.fromTyped(value) as? Map<*, *>
        var restart = false
        val accepted = when (stage) {
            "start" -> {
                transfer = Transfer(fields!!["target"] as String, fields["version"] as String, fields["size"] as Int)
                true
            }
            "data" -> transfer?.let { t ->
                val bytes = Base64.getDecoder().decode(fields!!["data"] as String)
                (fields["offset"] as Int == t.data.size()).also { if (it) t.data.write(bytes) }
            } ?: false
            "end" -> transfer?.let { t ->
                val crc = CRC32().apply { update(t.data.toByteArray()) }.value
                (t.data.size() == t.size && crc == fields!!["crc32"] as Long).also { ok ->
                    transfer = null
                    if (ok && t.target == "voice_prompt") voicePromptVersion = t.version
                    if (ok && t.target == "firmware") installable = t
                }
            } ?: false
            "apply" -> installable?.let { t ->
                val image = t.data.toByteArray()
                // A voice prompt image (a tone: "TONE", then its language code) replaces the
                // prompts' language, not the firmware.
                if (image.size > 4 && String(image, 0, 4) == "TONE") installTone(image[4].toInt(), t.version)
                else firmwareVersion = t.version
                installable = null
                restart = true
                true
            } ?: false
            else -> false
        }
        return HmMessageCodec.encodeAnswer(id, if (accepted) 0 else 1, null) to restart
    }

    private fun installTone(language: Int, version: String) {
        val prompt = setting("MULTI_LANG_VOICE_PROMPT") as MultiLangVoicePrompt
        prompt.languageType = language
        prompt.version = version
        settings["MULTI_LANG_VOICE_PROMPT"] = HmMessageCodec.toTyped(prompt)
        voicePromptVersion = version
    }

    private fun notify(moduleId: Int, data: ByteArray) {
        val link = current ?: return
        send(link, LorvevelMmiMgr.OP_NOTIFY_DEVICE_DATA, byteArrayOf(moduleId.toByte()) + data, AbstractHost.TYPE_NOTIFY)
    }

    private fun send(link: Link, opcode: Int, data: ByteArray, type: Byte = AbstractHost.TYPE_RESP) {
        val length = data.size + 2
        val frame = byteArrayOf(AbstractHost.START, type, length.toByte(), (length shr 8).toByte(),
            opcode.toByte(), (opcode shr 8).toByte()) + data
        synchronized(link) {
            if (link.isOpen) link.toApp.output.write(frame)
        }
    }

    private fun ok(vararg values: Int) = byteArrayOf(0) + ByteArray(values.size) { values[it].toByte() }

    private fun u16(value: Int) = byteArrayOf(value.toByte(), (value shr 8).toByte())

    companion object {
        private const val STATUS_UNSUPPORTED: Byte = 1

        /** The gesture ids of each earbud, by the channel that names it: left 0xFD, right 0xFE. */
        private val GESTURE_SIDES: Map<Any?, Set<Int>> = mapOf(0xFD to setOf(1, 3, 5, 7, 49), 0xFE to setOf(2, 4, 6, 8, 50))

        /** A headset as it leaves the factory: ANC on, flat EQ, lights on, auto-off after 30 minutes. */
        fun factorySettings(earbuds: Boolean): Map<String, Any?> {
            val flatBands = listOf(32f, 64f, 125f, 250f, 500f, 1000f, 2000f, 4000f, 8000f, 16000f).map { frequency ->
                EQIDParam().apply { bandType = 2; this.frequency = frequency; qValue = 1.41f }
            }
            val flat = EQSettings2().apply {
                category = 0
                sampleRate = 48000
                calibration = 1f
                bandCount = flatBands.size
                iirParams = flatBands
            }
            val payload = EQPayload().apply {
                index = 0
                sampleRate = 48000
                bandCount = flatBands.size
                iirParams = flatBands
            }
            return mapOf(
                "ANC_STATUS" to LinkedList(listOf(AncSettings(version = 1, filter = 1, level = 50, ancSportsMode = 0))),
                "ADVANCED_ANC_STATUS" to AdvanceAncSettings(),
                "EQ_SETTINGS2" to flat,
                "RUNNING_EQ_STATUS" to LinkedList(listOf(EQSettings().apply { categoryId = 0; eqPayload = payload })),
                "LOW_EQ_COMPENSATION_STATUS" to 0,
                "AUTO_PAUSE" to true,
                "AUTO_OFF_INFO_STATUS" to AutoOffInfo().apply { isOn = true; time = 30 },
                "STANDBY_MODE_LIST" to listOf(StandbyMode(StandbyMode.ModeType.NormalMode, 1), StandbyMode(StandbyMode.ModeType.KeepAncMode, 0)),
                "MULTI_AI_STATUS" to 0,
                "HOT_WORD_MODE" to HotWord(vaType = 0, hotWordStatus = 0),
                "FIND_ME_STATUS" to MyBudsInfo(0, 0, 0, 0),
                "IN_EAR_STATUS" to InEarInfo(1, if (earbuds) 1 else -1),
                "SEALING_STATUS" to SealingInfo(1, if (earbuds) 1 else -1),
                // A quiet room (each side's level above the ear-canal test's 50) and an ear-canal test that completes (3).
                "ENVIRONMENT_CHECKING" to EnvironmentNoiseInfo(80, 80),
                "EAR_CANAL_TEST_CHECKING" to 3,
                "VOICE_AWARE_STATUS" to VoiceAwareInfo(false, 2),
                "MULTI_LANG_VOICE_PROMPT" to MultiLangVoicePrompt().apply {
                    voiceType = MultiLangVoicePrompt.VoiceType.LANGUAGE
                    languageType = 1
                    version = "1.0.0"
                },
                "GESTURE_STATUS" to emptyList<GestureInfo>(),
                "CALL_STATUS" to 0,
                "SPATIAL_3D" to Spatial3DInfo(0, 0),
                "SPATIAL_SOUND_STATUS" to 0,
                "HEAD_TRACKER_STATUS" to 0,
                "SAFE_SOUND_STATUS" to SafeSoundFeatureInfo(status = 0, level = 85),
                "LR_BALANCE_STATUS" to LRBalanceInfo(isOn = 0, level = 50),
                "GAME_CHAT_BALANCE_LEVEL" to GameChatBalanceInfo(level = 50),
                "MIC_SETTINGS_INFO" to MicSettingsInfo(1, 5, MicSettingsInfo.MicEffect.Studio),
                "STAND_ALONE_MIC_STATUS" to StandAloneMicInfo(0, 5, 0),
                "NOISE_SUPPRESSION_STATUS" to NoiseSuppressionInfo(0, 1),
                "LED_BRIGHTNESS" to LedBrightnessInfo(1, 3),
                "LIGHT_FRAME_INFO_STATUS" to LightFrameInfo(1, mutableMapOf(
                    LedGroup.Logo to LightGroupInfo(3000, mapOf(0 to LightKeyFrameInfo(0x00, 0x66, 0xFF, 0, 0))),
                    LedGroup.Ring to LightGroupInfo(3000, mapOf(0 to LightKeyFrameInfo(0x00, 0xCC, 0xFF, 2, 0))),
                    LedGroup.Notch to LightGroupInfo(3000, mapOf(0 to LightKeyFrameInfo(0x00, 0x66, 0xFF, 1, 0))),
                )),
                "SOUND_EFFECT_INFO_STATUS" to SoundEffectInfo(0, SoundEffectInfo.SoundEffectType.Standard),
                "SMART_SWITCH_STATUS" to SmartSwitchInfo(),
                "AUDIO_LIMITER_STATUS" to AudioLimiterFeatureInfo(0),
                "HI_RES_AUDIO_STATUS" to 0,
                "SPEAK_TO_CHAT_STATUS" to SpeakToChatInfo(0, 1),
                "PSAP_STATUS" to PSAPInfo(0, 1, 0),
                "SILENT_NOW_STATUS" to SilentNowInfo(),
                "PRESERVE_SETTINGS_STATUS" to PreserveSettingsFeatureInfo(1),
                "PERSONIFI2_STATUS" to PersoniFi2Info(),
                "SERIAL_NUMBER_STATUS" to "SN0000000001",
            )
        }

        val FEATURE_SETTINGS = mapOf(
            "AutoOff" to "AUTO_OFF_INFO_STATUS",
            "SpatialSound" to "SPATIAL_3D",
            "VoiceAwareSideTone" to "VOICE_AWARE_STATUS",
            "MultiAI" to "MULTI_AI_STATUS",
            "AutoPlayPauseEnableStatus" to "AUTO_PAUSE",
            "InEarStatusIRTest" to "IN_EAR_STATUS",
            "SealingTestStatus" to "SEALING_STATUS",
            "SoundEffect" to "SOUND_EFFECT_INFO_STATUS",
            "DongleMicLEDBrightness" to "LED_BRIGHTNESS",
            "DongleWirelessMicVoiceGain" to "MIC_SETTINGS_INFO",
            "LowEQCompensation" to "LOW_EQ_COMPENSATION_STATUS",
            "CallStatus" to "CALL_STATUS",
            "SafeSoundStatus" to "SAFE_SOUND_STATUS",
            "NoiseSuppressionStatus" to "NOISE_SUPPRESSION_STATUS",
            "AudioLimiter" to "AUDIO_LIMITER_STATUS",
            "PrivateCallMode" to "STAND_ALONE_MIC_STATUS",
            "GameChatBalance" to "GAME_CHAT_BALANCE_LEVEL",
            "HiRes" to "HI_RES_AUDIO_STATUS",
            "SpeakToChatSmartTalk" to "SPEAK_TO_CHAT_STATUS",
            "ChargingCaseVer" to "CASE_VERSION",
        )
    }
}
