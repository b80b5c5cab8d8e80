/*
 * Encodes device-information settings into Command3 set and get frames under command id 0x06, and
 * decodes the device's reply into typed values. toBytesSet turns each feature's value object into
 * an ordered list of integers keyed by its featureId. toBytesReq sends only the featureIds to
 * query. parse takes the featureId-to-bytes map that Command3.parse returns and rebuilds one entry
 * for each feature it recognises. Several layouts are shared by both directions, so the encoding
 * in toBytesSet and the decoding in parse must change together: the auto-off time is two
 * little-endian bytes, and the spatial-sound type and stand-alone mic volume are remapped on the
 * way out and mapped back on the way in.
 */
package com.quavorio.commands

import com.quavorio.sdk.message.AudioLimiterFeatureInfo
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.DeviceUnitBatteryInfo
import com.quavorio.sdk.message.GameChatBalanceInfo
import com.quavorio.sdk.message.InEarInfo
import com.quavorio.sdk.message.LedBrightnessInfo
import com.quavorio.sdk.message.MicSettingsInfo
import com.quavorio.sdk.message.NoiseSuppressionInfo
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.SealingInfo
import com.quavorio.sdk.message.SoundEffectInfo
import com.quavorio.sdk.message.Spatial3DInfo
import com.quavorio.sdk.message.SpatialSoundWithHeadTrackingInfo
import com.quavorio.sdk.message.SpeakToChatInfo
import com.quavorio.sdk.message.StandAloneMicInfo
import com.quavorio.sdk.message.VoiceAwareInfo
import com.quavorio.utils.HexHelper
import timber.log.Timber

/**
 * The methods change no field of the instance, and each call builds its own Command3, so the same
 * instance can serve any number of calls.
 */
class GenDeviceInfoCmd {

    companion object {
        /**
         * Passed to both Command3.set and Command3.get, so set and request frames for every
         * device-info feature carry the same command id.
         */
        const val COMMAND_ID = 0x06
        const val RET_HEADER = "aa06"
        private var TAG = "GenDeviceInfoCmd"
    }

    /**
     * Built anew on each access because Timber.tag applies a tag only to the next log call made
     * through the tree it returns.
     */
    private val logger: Timber.Tree
        private get() = Timber.tag(TAG)

    private var payloadTypeSet = 0
    private val header = 0xAA
    private val payloadTypeGet = 0x01

    private val payloadTypeRet = 0x02
    private val payloadLen = 0x02


    /**
     * Builds a set frame from feature/value pairs. Each value is matched on its runtime type,
     * flattened into integers in wire order, and stored under the feature's featureId before the
     * whole map goes to Command3.set. The value's type, not the map key, decides the layout, so a
     * key paired with a value of the wrong class is encoded in that class's layout.
     */
    @ExperimentalUnsignedTypes
    fun toBytesSet(map: Map<DeviceInfoFeature, Any>): ByteArray {
        // Maps featureId to the integers to send for that feature, in the order they go on the
        // wire.
        val set = mutableMapOf<Int, MutableList<Int>>()
        for ((k, v) in map) {
            logger.d("toBytesSet $k=$v")
            val elements = mutableListOf<Int>()
            // The when has no else branch, so a value of any other type, for example a String,
            // leaves elements empty, and the feature is still stored with an empty list.
            when (v) {
                is SpeakToChatInfo -> {
                    v.also { smartTalk ->
                        elements.add(smartTalk.isOn)
                        elements.add(smartTalk.latency)
                    }
                }
                is AutoOffInfo -> {
                    v.also { autoOff ->
                        elements.add(if (autoOff.isOn) 1 else 0)
                        elements.add(autoOff.time and 0xff)
                        elements.add(autoOff.time shr 8 and 0xff)
                    }
                }
                is Spatial3DInfo -> {
                    v.also { spatialSound ->
                        elements.add(spatialSound.isOn)
                        // Types 1 and 2 swap places on the wire: 1 is sent as 0x02 and 2 as 0x01.
                        // Type 3 and any other value go out unchanged. parse applies the inverse
                        // mapping, so type 1 read back from a 0x02 byte is 1 again.
                        if (spatialSound.currentType == 1) {
                            elements.add(0x02)
                        } else if (spatialSound.currentType == 2) {
                            elements.add(0x01)
                        } else if (spatialSound.currentType == 3) {
                            elements.add(0x03)
                        } else {
                            elements.add(spatialSound.currentType)
                        }
                    }
                }
                is VoiceAwareInfo -> {
                    v.also { voiceAware ->
                        elements.add(if (voiceAware.isOn == true) 0x01 else 0x00)
                        elements.add(voiceAware.level)
                    }
                }
                is Int -> {
                    // A bare Int becomes a one-element payload, which matches the single-byte
                    // fields that parse reads with index 0.
                    elements.add(v)
                }
                is MicSettingsInfo -> {
                    v.also { micSettings ->
                        elements.add(micSettings.isOn)
                        elements.add(micSettings.micGainLevel)
                        // The effect ordinal is appended only when an effect is set, so the
                        // payload is two or three items. parse accepts exactly these two lengths
                        // for DongleWirelessMicVoiceGain.
                        micSettings.effect?.ordinal?.let { elements.add(it) }
                    }
                }

                is SoundEffectInfo -> {
                    v.also { soundEffect ->
                        elements.add(soundEffect.status)
                        // A null effectType falls back to the Standard ordinal, so this payload
                        // always has two items.
                        var effectType = SoundEffectInfo.SoundEffectType.Standard.ordinal
                        soundEffect.effectType?.ordinal?.let { effectType = it }
                        elements.add(effectType)
                    }
                }

                is LedBrightnessInfo -> {
                    v.also { led ->
                        elements.add(led.isOn)
                        elements.add(led.level)
                    }
                }
                is SealingInfo -> {
                    v.also { sealing ->
                        elements.add(sealing.leftSealing)
                        elements.add(sealing.rightSealing)
                    }
                }
                is NoiseSuppressionInfo -> {
                    v.also { noiseSuppression ->
                        elements.add(noiseSuppression.status)
                        elements.add(noiseSuppression.level)
                    }
                }

                is AudioLimiterFeatureInfo -> {
                    v.also { audioLimiter ->
                        elements.add(audioLimiter.status)
                    }
                }

                is StandAloneMicInfo -> {
                    v.also { standAloneMic ->
                        elements.add(standAloneMic.isOn)

                        // Volume steps 1, 2 and 3 are sent as 1, 0x22 (34) and 0x43 (67). Each of
                        // these values sits at the bottom of one of the ranges 1..33, 34..66 and
                        // 67..100 that parse maps back to steps 1, 2 and 3. Any other step is sent
                        // as 0xff.
                        when (standAloneMic.micVolume) {
                            1 ->
                                elements.add(1)
                            2 ->
                                elements.add(0x22)
                            3 ->
                                elements.add(0x43)
                            else ->
                                elements.add(0xff)
                        }

                        // The test-mode status is the third item. parse stores a PrivateCallMode
                        // entry only when this third byte is present.
                        elements.add(standAloneMic.testModeStatus)
                    }
                }
                is SafeSoundFeatureInfo -> {
                    v.also { safeSound ->
                        elements.add(safeSound.status)
                    }
                }
                is SpatialSoundWithHeadTrackingInfo -> {
                    v.also { spatialSound ->
                        elements.add(spatialSound.isOn)
                        // Unlike Spatial3DInfo, types 1 and 2 keep their numbers here, and parse
                        // reads the second byte back directly as the type. Every branch therefore
                        // sends currentType unchanged.
                        if (spatialSound.currentType == 1) {
                            elements.add(0x01)
                        } else if (spatialSound.currentType == 2) {
                            elements.add(0x02)
                        } else {
                            elements.add(spatialSound.currentType)
                        }
                    }
                }
            }

            // Stored even when elements is empty, so every key in the input map gets a featureId
            // entry.
            set[k.featureId] = elements
        }
        val builder = Command3()
        return builder.set(COMMAND_ID, set)
    }

    /**
     * Builds a get frame asking for the listed features. Only featureIds are sent, in list order,
     * and duplicates in the list are kept.
     */
    fun toBytesReq(list: List<DeviceInfoFeature>): ByteArray {
        val req = mutableListOf<Int>()
        for (feature in list) {
            req.add(feature.featureId)
        }
        val builder = Command3()
        return builder.get(COMMAND_ID, req)
    }

    /**
     * Decodes a received frame. Command3.parse, with isCheckSize passed through, yields featureId
     * to byte list, and each known feature is then converted on its own. A feature missing from
     * the reply is missing from the result. A feature whose size check fails is logged and left
     * out, except the two time totals, which store -1. Blocks without a size check index the bytes
     * directly and throw IndexOutOfBoundsException when the list is shorter than the indices they
     * read.
     */
    @ExperimentalUnsignedTypes
    fun parse(receivedData: ByteArray, isCheckSize: Boolean = true): MutableMap<DeviceInfoFeature, Any> {
        logger.d("parse ${HexHelper.bytesToHex(receivedData)}")
        val mapAny = mutableMapOf<DeviceInfoFeature, Any>()
        val builder = Command3()
        // Each value is a list of signed Bytes, so toInt() on a byte of 0x80 or above gives a
        // negative Int unless the code masks it with 0xff.
        val mapInt = builder.parse(byteArray = receivedData, isCheckSize = isCheckSize)
        logger.d("parse map:$mapInt")
        // Get DeviceName
        mapInt[DeviceInfoFeature.DeviceName.featureId]?.also { deviceName ->
            mapAny[DeviceInfoFeature.DeviceName] = String(deviceName.toByteArray())
            // Every byte of the entry is decoded as UTF-8 by String(ByteArray), including any zero
            // bytes.
            logger.d("parse deviceName ${mapAny[DeviceInfoFeature.DeviceName]}")
        }

        // Get ProductID
        mapInt[DeviceInfoFeature.ProductID.featureId]?.also { productID ->
            if (productID.size > 0) {
                // The two bytes are passed to HexHelper.bytesToHex in reverse order. For example,
                // a reply of 0x34, 0x12 is converted as 0x12, 0x34.
                val b = byteArrayOf(productID[1], productID[0])
                mapAny[DeviceInfoFeature.ProductID] = HexHelper.bytesToHex(b)
                logger.d("parse ProductID ${mapAny[DeviceInfoFeature.ProductID]}")
            }
        }
        // Get Color ID
        mapInt[DeviceInfoFeature.ColorID.featureId]?.also {
            if (it.size > 0) {
                // Only the first byte is used; any further bytes are ignored.
                mapAny[DeviceInfoFeature.ColorID] = it[0].toInt()
                logger.d("parse ColorID ${mapAny[DeviceInfoFeature.ColorID]}")
            }
        }

        // Get MAC Address
        mapInt[DeviceInfoFeature.MACAddress.featureId]?.also { macAddress ->
            if (macAddress.size != 6) {
                // Any length other than six bytes leaves MACAddress out of the result.
                logger.e("parse MACAddress error")
            } else {
                // Each byte is printed as two lowercase hex digits joined by colons. Java's
                // formatter prints a negative Byte as its unsigned value, so 0x0A, 0xFF, ...
                // becomes "0a:ff:...".
                val str = macAddress.joinToString(separator = ":") { eachByte -> "%02x".format(eachByte) }
                mapAny[DeviceInfoFeature.MACAddress] = str
                logger.d("parse MACAddress - $str")
            }
        }

        // Get Firmware Version
        mapInt[DeviceInfoFeature.FirmwareVersion.featureId]?.also { firmwareVersion ->
            if (firmwareVersion.size != 3) {
                logger.e("parse FirmwareVersion size(${firmwareVersion.size}) error")
            } else {
                // Each part is printed in signed decimal. For example, bytes 1, 2, 10 become
                // "1.2.10".
                val firmwareVer = "${firmwareVersion[0]}.${firmwareVersion[1]}.${firmwareVersion[2]}"
                mapAny[DeviceInfoFeature.FirmwareVersion] = firmwareVer
                logger.d("parse FirmwareVersion - $firmwareVer")
            }

        }

        // Get TWSChannelStatus
        mapInt[DeviceInfoFeature.TWSChannelStatus.featureId]?.also {
            // No length check is made, so an empty list throws here.
            mapAny[DeviceInfoFeature.TWSChannelStatus] = it[0].toInt()
            logger.d("parse TWSChannelStatus ${mapAny[DeviceInfoFeature.TWSChannelStatus]}")
        }

        // Get CountryCode
        mapInt[DeviceInfoFeature.CountryCode.featureId]?.also {

            // Decoded from all of its bytes as UTF-8, in the same way as DeviceName.
            mapAny[DeviceInfoFeature.CountryCode] = String(it.toByteArray())
            logger.d("parse CountryCode ${mapAny[DeviceInfoFeature.CountryCode]}")
        }

        // Get SpeakToChatSmartTalk
        mapInt[DeviceInfoFeature.SpeakToChatSmartTalk.featureId]?.also { smartTalk ->
            if (smartTalk.size != 2) {
                logger.e("parse SpeakToChatSmartTalk size(${smartTalk.size}) error")
            } else {
                // Rebuilt in the same order toBytesSet writes it: isOn first, then latency.
                SpeakToChatInfo().also { smartTalkInfo ->
                    smartTalkInfo.isOn = smartTalk[0].toInt()
                    smartTalkInfo.latency = smartTalk[1].toInt()
                    mapAny[DeviceInfoFeature.SpeakToChatSmartTalk] = smartTalkInfo
                }
                logger.d("parse SpeakToChatSmartTalk - ${mapAny[DeviceInfoFeature.SpeakToChatSmartTalk].toString()}")
            }
        }

        // Get caseVersion
        mapInt[DeviceInfoFeature.ChargingCaseVer.featureId]?.also { caseVersion ->
            val caseVer = "${caseVersion[0]}.${caseVersion[1]}.${caseVersion[2]}"
            // Unlike FirmwareVersion, the length is not checked. At least three bytes are needed,
            // and any bytes after the third are ignored.
            mapAny[DeviceInfoFeature.ChargingCaseVer] = caseVer
            logger.d("parse caseVersion $caseVer")
        }
        // Get dongleVersion
        mapInt[DeviceInfoFeature.DongleVer.featureId]?.also { dongleVersion ->
            val dongleVer = "${dongleVersion[0]}.${dongleVersion[1]}.${dongleVersion[2]}"
            // Same layout and the same three-byte requirement as ChargingCaseVer.
            mapAny[DeviceInfoFeature.DongleVer] = dongleVer
            logger.d("parse DongleVer $dongleVer")
        }

        // Get AutoOff
        mapInt[DeviceInfoFeature.AutoOff.featureId]?.also { autoOffInfo ->
            if (autoOffInfo.size != 3) {
                logger.e("parse AutoOff size(${autoOffInfo.size}) error")
            } else {
                // Only a first byte of exactly 1 counts as on. Both time bytes are masked to
                // 0..255 before they are combined, so a time up to 65535 survives the round trip.
                AutoOffInfo().also { autoOff ->
                    autoOff.isOn = autoOffInfo[0] == 1.toByte()
                    autoOff.time =
                        ((autoOffInfo[2].toInt() and 0xff) shl 8) or
                                ((autoOffInfo[1].toInt() and 0xff))
                    mapAny[DeviceInfoFeature.AutoOff] = autoOff
                }
                logger.d("parse AutoOff - ${mapAny[DeviceInfoFeature.AutoOff].toString()}")
            }
        }

        // Get SpatialSound
        mapInt[DeviceInfoFeature.SpatialSound.featureId]?.also { spatialSoundInfo ->
            Spatial3DInfo().also { spatialSound ->
                spatialSound.isOn = spatialSoundInfo[0].toInt()
                // This is the inverse of the remapping in toBytesSet. For any byte other than 1, 2
                // or 3, currentType keeps whatever value the new Spatial3DInfo starts with.
                when (spatialSoundInfo[1]) {
                    0x01.toByte() -> spatialSound.currentType = 2
                    0x02.toByte() -> spatialSound.currentType = 1
                    0x03.toByte() -> spatialSound.currentType = 3
                }
                mapAny[DeviceInfoFeature.SpatialSound] = spatialSound
            }
            logger.d("parse SpatialSound - ${mapAny[DeviceInfoFeature.SpatialSound].toString()}")
        }

        // Get VoiceAwareSideTone
        mapInt[DeviceInfoFeature.VoiceAwareSideTone.featureId]?.also { voiceAwareSideToneInfo ->
            VoiceAwareInfo().also { voiceAwareSideTone ->
                voiceAwareSideTone.isOn = voiceAwareSideToneInfo[0] == 1.toByte()
                // isOn is true only for a byte of exactly 1. The level is the second byte, read as
                // a signed Int.
                voiceAwareSideTone.level = voiceAwareSideToneInfo[1].toInt()
                mapAny[DeviceInfoFeature.VoiceAwareSideTone] = voiceAwareSideTone
            }
            logger.d("parse VoiceAwareSideTone - ${mapAny[DeviceInfoFeature.VoiceAwareSideTone].toString()}")
        }
        // Get MultiAI
        mapInt[DeviceInfoFeature.MultiAI.featureId]?.also { multiAI ->
            mapAny[DeviceInfoFeature.MultiAI] = multiAI[0].toInt()
            // Here and in the blocks below that store a bare Int, the value is the first byte read
            // as a signed Int, and any further bytes are ignored.
            logger.d("parse MultiAI - ${multiAI[0].toInt()}")
        }
        // Get BTConnectionStatus
        mapInt[DeviceInfoFeature.BTConnectionStatus.featureId]?.also { bTConnectionStatus ->
            mapAny[DeviceInfoFeature.BTConnectionStatus] = bTConnectionStatus[0].toInt()
            logger.d("parse BTConnectionStatus - ${bTConnectionStatus[0].toInt()}")
        }
        // Get OTAUpgradeStatus
        mapInt[DeviceInfoFeature.OTAUpgradeStatus.featureId]?.also { oTAUpgradeStatus ->
            mapAny[DeviceInfoFeature.OTAUpgradeStatus] = oTAUpgradeStatus[0].toInt()
            logger.d("parse OTAUpgradeStatus - ${oTAUpgradeStatus[0].toInt()}")
        }
        // Get AutoPlayPauseEnableStatus
        mapInt[DeviceInfoFeature.AutoPlayPauseEnableStatus.featureId]?.also { autoPlayPauseEnableStatus ->
            mapAny[DeviceInfoFeature.AutoPlayPauseEnableStatus] = autoPlayPauseEnableStatus[0].toInt()
            logger.d("parse AutoPlayPauseEnableStatus - ${autoPlayPauseEnableStatus[0].toInt()}")
        }
        // Get InEarStatusIRTest
        mapInt[DeviceInfoFeature.InEarStatusIRTest.featureId]?.also { inEarInfo ->
            val inEar = InEarInfo()
            // Left then right status, in that order.
            inEar.leftInEar = inEarInfo[0].toInt()
            inEar.rightInEar = inEarInfo[1].toInt()
            mapAny[DeviceInfoFeature.InEarStatusIRTest] = inEar
            logger.d("parse InEarStatusIRTest ${mapAny[DeviceInfoFeature.InEarStatusIRTest].toString()}")
        }
        // Get Sealing test status
        mapInt[DeviceInfoFeature.SealingTestStatus.featureId]?.also { sealingInfo ->
            val sealing = SealingInfo()
            // Left then right, the same order toBytesSet uses when it sends a SealingInfo.
            sealing.leftSealing = sealingInfo[0].toInt()
            sealing.rightSealing = sealingInfo[1].toInt()
            mapAny[DeviceInfoFeature.SealingTestStatus] = sealing
            logger.d("parse SealingTestStatus ${mapAny[DeviceInfoFeature.SealingTestStatus].toString()}")
        }
        // Get Sound Effect
        mapInt[DeviceInfoFeature.SoundEffect.featureId]?.also { soundEffectInfo ->
            val soundEffect = SoundEffectInfo()
            // toBytesSet sends the type's ordinal, while here the raw second byte goes through
            // SoundEffectType.findByValue.
            soundEffect.status = soundEffectInfo[0].toInt()
            soundEffect.effectType =
                SoundEffectInfo.SoundEffectType.findByValue(soundEffectInfo[1])

            mapAny[DeviceInfoFeature.SoundEffect] = soundEffect
            logger.d("parse SoundEffect - ${mapAny[DeviceInfoFeature.SoundEffect].toString()}")
        }
        // Get DongleMicLEDBrightness
        mapInt[DeviceInfoFeature.DongleMicLEDBrightness.featureId]?.also { micLeds ->
            val ledBrightness = LedBrightnessInfo()
            // Reads isOn then level, mirroring the LedBrightnessInfo encoding in toBytesSet.
            ledBrightness.isOn = micLeds[0].toInt()
            ledBrightness.level = micLeds[1].toInt()
            mapAny[DeviceInfoFeature.DongleMicLEDBrightness] = ledBrightness
            logger.d("parse DongleMicLEDBrightness - ${mapAny[DeviceInfoFeature.DongleMicLEDBrightness].toString()}")
        }

        // Get DongleWirelessMic voice gain
        mapInt[DeviceInfoFeature.DongleWirelessMicVoiceGain.featureId]?.also { micSetting ->
            logger.d("parse DongleWirelessMicVoiceGain ${micSetting.size}")
            // A two-byte reply carries no effect. Lengths other than 2 or 3 produce no entry at
            // all.
            if (micSetting.size == 2) {
                val micSettings = MicSettingsInfo()
                micSettings.isOn = micSetting[0].toInt()
                micSettings.micGainLevel = micSetting[1].toInt()
                mapAny[DeviceInfoFeature.DongleWirelessMicVoiceGain] = micSettings
                logger.d("parse DongleWirelessMicVoiceGain size 2:  ${mapAny[DeviceInfoFeature.DongleWirelessMicVoiceGain].toString()}")
            } else if (micSetting.size == 3) {
                val micSettings = MicSettingsInfo()
                micSettings.isOn = micSetting[0].toInt()
                micSettings.micGainLevel = micSetting[1].toInt()
                // A third byte other than 0, 1 or 2 leaves effect as the new MicSettingsInfo has
                // it, while isOn and gain are still stored.
                when (micSetting[2]) {
                    0x00.toByte() -> micSettings.effect = MicSettingsInfo.MicEffect.Meeting
                    0x01.toByte() -> micSettings.effect = MicSettingsInfo.MicEffect.Performance
                    0x02.toByte() -> micSettings.effect = MicSettingsInfo.MicEffect.Studio
                }
                mapAny[DeviceInfoFeature.DongleWirelessMicVoiceGain] = micSettings
                logger.d("parse DongleWirelessMicVoiceGain size 3: ${mapAny[DeviceInfoFeature.DongleWirelessMicVoiceGain].toString()}")
            }
        }

        // Get EarBarTips
        mapInt[DeviceInfoFeature.EarBarTips.featureId]?.also { earbarTips ->
            mapAny[DeviceInfoFeature.EarBarTips] = earbarTips[0].toInt()
            logger.d("parse EarBarTips - ${earbarTips[0].toInt()}")
        }

        // Get LowEQCompensation
        mapInt[DeviceInfoFeature.LowEQCompensation.featureId]?.also { lowEQCompensation ->
            mapAny[DeviceInfoFeature.LowEQCompensation] = lowEQCompensation[0].toInt()
            logger.d("parse LowEQCompensation - ${lowEQCompensation[0].toInt()}")
        }

        // Get HeadbandBatteryInfo
        mapInt[DeviceInfoFeature.HeadbandBatteryInfo.featureId]?.also { batteryInfo ->
            val headbandBatteryInfo = DeviceUnitBatteryInfo()
            // The charging flag and level are stored as raw bytes, without toInt(). The same
            // two-byte layout is used for the TWS left, TWS right, case and dongle case batteries
            // below.
            headbandBatteryInfo.charging = batteryInfo[0]
            headbandBatteryInfo.level = batteryInfo[1]
            mapAny[DeviceInfoFeature.HeadbandBatteryInfo] = headbandBatteryInfo
            logger.d("parse HeadbandBatteryInfo - ${mapAny[DeviceInfoFeature.HeadbandBatteryInfo].toString()}")
        }

        // Get TWSBatteryInfoLeftDevice
        mapInt[DeviceInfoFeature.TWSBatteryInfoLeftDevice.featureId]?.also { batteryInfo ->
            val twsLeftDeviceBatteryInfo = DeviceUnitBatteryInfo()
            twsLeftDeviceBatteryInfo.charging = batteryInfo[0]
            twsLeftDeviceBatteryInfo.level = batteryInfo[1]
            mapAny[DeviceInfoFeature.TWSBatteryInfoLeftDevice] = twsLeftDeviceBatteryInfo
            logger.d("parse TWSBatteryInfoLeftDevice - ${mapAny[DeviceInfoFeature.TWSBatteryInfoLeftDevice].toString()}")
        }

        // Get TWSBatteryInfoRightDevice
        mapInt[DeviceInfoFeature.TWSBatteryInfoRightDevice.featureId]?.also { batteryInfo ->
            val twsRightDeviceBatteryInfo = DeviceUnitBatteryInfo()
            twsRightDeviceBatteryInfo.charging = batteryInfo[0]
            twsRightDeviceBatteryInfo.level = batteryInfo[1]
            mapAny[DeviceInfoFeature.TWSBatteryInfoRightDevice] = twsRightDeviceBatteryInfo
            logger.d("parse TWSBatteryInfoRightDevice - ${mapAny[DeviceInfoFeature.TWSBatteryInfoRightDevice].toString()}")
        }

        // Get CaseBatteryInfo
        mapInt[DeviceInfoFeature.CaseBatteryInfo.featureId]?.also { batteryInfo ->
            val caseBatteryInfo = DeviceUnitBatteryInfo()
            caseBatteryInfo.charging = batteryInfo[0]
            caseBatteryInfo.level = batteryInfo[1]
            mapAny[DeviceInfoFeature.CaseBatteryInfo] = caseBatteryInfo
            logger.d("parse CaseBatteryInfo - ${mapAny[DeviceInfoFeature.CaseBatteryInfo].toString()}")
        }

        // Get MicBatteryLevel
        mapInt[DeviceInfoFeature.MicBatteryLevel.featureId]?.also { micBatteryLevel ->
            mapAny[DeviceInfoFeature.MicBatteryLevel] = micBatteryLevel[0].toInt()
            // Unlike the other battery fields, only a single level byte is read here and it is
            // stored as a plain Int.
            logger.d("parse MicBatteryLevel - ${mapAny[DeviceInfoFeature.MicBatteryLevel]}")
        }

        // Get DongleCaseBatteryLevel
        mapInt[DeviceInfoFeature.DongleCaseBatteryLevel.featureId]?.also { dongleCaseBatteryLevel ->
            val doCaseBatteryLevel = DeviceUnitBatteryInfo()
            doCaseBatteryLevel.charging = dongleCaseBatteryLevel[0]
            doCaseBatteryLevel.level = dongleCaseBatteryLevel[1]
            mapAny[DeviceInfoFeature.DongleCaseBatteryLevel] = doCaseBatteryLevel
            logger.d("parse DongleCaseBatteryLevel - ${mapAny[DeviceInfoFeature.DongleCaseBatteryLevel].toString()}")
        }

        // Get CallStatus
        mapInt[DeviceInfoFeature.CallStatus.featureId]?.also { callStatus ->
            mapAny[DeviceInfoFeature.CallStatus] = callStatus[0].toInt()
            logger.d("parse CallStatus - ${mapAny[DeviceInfoFeature.CallStatus]}")
        }

        // Get SafeSoundStatus
        mapInt[DeviceInfoFeature.SafeSoundStatus.featureId]?.also { safeSound ->
            val soundSafe = SafeSoundFeatureInfo()
            // Only the status byte is read. This matches toBytesSet, which sends a one-item
            // payload for SafeSoundFeatureInfo.
            soundSafe.status = safeSound[0].toInt()
            mapAny[DeviceInfoFeature.SafeSoundStatus] = soundSafe
            logger.d("parse SafeSoundStatus ${mapAny[DeviceInfoFeature.SafeSoundStatus].toString()}")
        }

        // Get NoiseSuppressionStatus
        mapInt[DeviceInfoFeature.NoiseSuppressionStatus.featureId]?.also { noiseSuppression ->
            val noiseSuppressionInfo = NoiseSuppressionInfo()
            // Status then level, the two items toBytesSet writes for NoiseSuppressionInfo.
            noiseSuppressionInfo.status = noiseSuppression[0].toInt()
            noiseSuppressionInfo.level = noiseSuppression[1].toInt()
            mapAny[DeviceInfoFeature.NoiseSuppressionStatus] = noiseSuppressionInfo
            logger.d("parse NoiseSuppressionStatus - ${mapAny[DeviceInfoFeature.NoiseSuppressionStatus].toString()}")
        }

        // Get ManualAncCompensation
        mapInt[DeviceInfoFeature.ManualAncCompensation.featureId]?.also { manualAncCompensation ->
            mapAny[DeviceInfoFeature.ManualAncCompensation] = manualAncCompensation[0].toInt()
            logger.d("parse ManualAncCompensation - ${mapAny[DeviceInfoFeature.ManualAncCompensation]}")
        }

        // Get AudioLimiter
        mapInt[DeviceInfoFeature.AudioLimiter.featureId]?.also { audioLimiter ->
            val audioLimiterInfo = AudioLimiterFeatureInfo()
            // A single status byte, mirroring the one-item AudioLimiterFeatureInfo payload in
            // toBytesSet.
            audioLimiterInfo.status = audioLimiter[0].toInt()
            mapAny[DeviceInfoFeature.AudioLimiter] = audioLimiterInfo
            logger.d("parse AudioLimiter ${mapAny[DeviceInfoFeature.AudioLimiter].toString()}")
        }

        // Get SunGlassMode
        mapInt[DeviceInfoFeature.SunGlassMode.featureId]?.also { singleSound ->
            mapAny[DeviceInfoFeature.SunGlassMode] = singleSound[0].toInt()
            logger.d("parse SunGlassMode - ${mapAny[DeviceInfoFeature.SunGlassMode]}")
        }

        // Get ManualPowerOff
        mapInt[DeviceInfoFeature.ManualPowerOff.featureId]?.also { manualPowerOff ->
            mapAny[DeviceInfoFeature.ManualPowerOff] = manualPowerOff[0].toInt()
            logger.d("parse ManualPowerOff - ${mapAny[DeviceInfoFeature.ManualPowerOff]}")
        }

        // Get AutoPickupCall
        mapInt[DeviceInfoFeature.AutoPickupCall.featureId]?.also { autoPickupCall ->
            mapAny[DeviceInfoFeature.AutoPickupCall] = autoPickupCall[0].toInt()
            logger.d("parse AutoPickupCall - ${mapAny[DeviceInfoFeature.AutoPickupCall]}")
        }

        // Get standAloneMicInfo
        mapInt[DeviceInfoFeature.PrivateCallMode.featureId]?.also { privateCallMode ->
            val standAloneMicInfo = StandAloneMicInfo()

            // Each byte is read only if the reply is long enough to hold it, so a short reply
            // fills only the leading fields.
            if (privateCallMode.size >= 1)
                standAloneMicInfo.isOn = privateCallMode[0].toInt()
            if (privateCallMode.size >= 2) {
                // Buckets the volume byte into steps. For example, 34 and 50 both become step 2. A
                // byte of 0 or one above 100 matches no range and leaves micVolume unset. Because
                // 0xff reads as the signed byte -1, it matches no range either.
                when (privateCallMode[1]) {
                    in 1..33 ->
                        standAloneMicInfo.micVolume = 1
                    in 34..66 ->
                        standAloneMicInfo.micVolume = 2
                    in 67..100 ->
                        standAloneMicInfo.micVolume = 3
                }
            }

            // The entry is added only when all three bytes are present. A shorter reply is still
            // logged below but is left out of the result.
            if (privateCallMode.size >= 3) {
                standAloneMicInfo.testModeStatus = privateCallMode[2].toInt()
                mapAny[DeviceInfoFeature.PrivateCallMode] = standAloneMicInfo
            }
            logger.d("parse standAloneMicInfo $standAloneMicInfo")
        }

        // Get GameChatBalance
        mapInt[DeviceInfoFeature.GameChatBalance.featureId]?.also { gameChatBalance ->
            logger.d("parse GameChatBalance - ${gameChatBalance[0]}")
            var balance = GameChatBalanceInfo()
            // Maps the byte's value from 0..100 onto levels 108 down to 92, with the product
            // truncated toward zero. For example, 50 gives 50/100*16 = 8, so the level is 100, and
            // 33 gives 5.28, truncated to 5, so the level is 103.
            balance.level = 108 - (gameChatBalance[0] / 100f * 16f).toInt()
            mapAny[DeviceInfoFeature.GameChatBalance] = balance
            logger.d("parse GameChatBalance - ${mapAny[DeviceInfoFeature.GameChatBalance]}")
        }

        // Get EnhancedVolume
        mapInt[DeviceInfoFeature.EnhancedVolume.featureId]?.also { enhancedVolume ->
            mapAny[DeviceInfoFeature.EnhancedVolume] = enhancedVolume[0].toInt()
            logger.d("parse EnhancedVolume - ${mapAny[DeviceInfoFeature.EnhancedVolume]}")
        }

        // Get HiRes
        mapInt[DeviceInfoFeature.HiRes.featureId]?.also { hires ->
            mapAny[DeviceInfoFeature.HiRes] = hires[0].toInt()
            logger.d("parse HiRes - ${mapAny[DeviceInfoFeature.HiRes]}")
        }

        // Get TotalPlaybackTime
        mapInt[DeviceInfoFeature.TotalPlaybackTime.featureId]?.also { playbackTimes ->
            var result = -1
            // A wrong length still stores an entry, holding -1, so callers see the feature as
            // present.
            if (playbackTimes.size != 4) {
                logger.e("parse TotalPlaybackTime size error. ${playbackTimes.size}")
            } else {
                // Four little-endian bytes, each masked to 0..255. For example, 0x10, 0x0E, 0x00,
                // 0x00 gives 0x0E10 = 3600. With a top byte of 0x80 or above, the Int comes out
                // negative.
                result =
                    ((playbackTimes[3].toInt() and 0xff) shl 24) or
                            ((playbackTimes[2].toInt() and 0xff) shl 16) or
                            ((playbackTimes[1].toInt() and 0xff) shl 8) or
                            ((playbackTimes[0].toInt() and 0xff))
            }
            mapAny[DeviceInfoFeature.TotalPlaybackTime] = result
            logger.d("parse TotalPlaybackTime - $result")
        }

        // Get TotalPowerOnTime
        mapInt[DeviceInfoFeature.TotalPowerOnTime.featureId]?.also { powerOnTimes ->
            var result = -1
            // The same rules as TotalPlaybackTime: -1 on a wrong length, otherwise four
            // little-endian bytes.
            if (powerOnTimes.size != 4) {
                logger.e("parse TotalPowerOnTime size error. ${powerOnTimes.size}")
            } else {
                result =
                    ((powerOnTimes[3].toInt() and 0xff) shl 24) or
                            ((powerOnTimes[2].toInt() and 0xff) shl 16) or
                            ((powerOnTimes[1].toInt() and 0xff) shl 8) or
                            ((powerOnTimes[0].toInt() and 0xff))
            }
            mapAny[DeviceInfoFeature.TotalPowerOnTime] = result
            logger.d("parse TotalPowerOnTime - $result")
        }

        // Get DynamicEQ
        mapInt[DeviceInfoFeature.DynamicEQ.featureId]?.also { dynamicEQ ->
            mapAny[DeviceInfoFeature.DynamicEQ] = dynamicEQ[0].toInt()
            logger.d("parse DynamicEQ - ${mapAny[DeviceInfoFeature.DynamicEQ]}")
        }

        // Get SportsMode
        mapInt[DeviceInfoFeature.SportsMode.featureId]?.also { sportsMode ->
            mapAny[DeviceInfoFeature.SportsMode] = sportsMode[0].toInt()
            logger.d("parse SportsMode - ${mapAny[DeviceInfoFeature.SportsMode]}")
        }

        // Get LiquidDetection
        mapInt[DeviceInfoFeature.LiquidDetection.featureId]?.also {
            // Only the first byte is kept. The full byte list appears in the debug log.
            mapAny[DeviceInfoFeature.LiquidDetection] = it[0].toInt()
            logger.d("parse LiquidDetection it: ${it} - ${mapAny[DeviceInfoFeature.LiquidDetection]}")
        }

        // Get SpatialSoundWithHeadTrancking
        mapInt[DeviceInfoFeature.SpatialSoundWithHeadTrancking.featureId]?.also { spatialSoundWithHeadTrackingInfo ->
            SpatialSoundWithHeadTrackingInfo().also { spatialSound ->
                spatialSound.isOn = spatialSoundWithHeadTrackingInfo[0].toInt()
                // The type byte is stored as read, with no remapping, which matches the
                // pass-through encoding for SpatialSoundWithHeadTrackingInfo in toBytesSet.
                spatialSound.currentType = spatialSoundWithHeadTrackingInfo[1].toInt()
                mapAny[DeviceInfoFeature.SpatialSoundWithHeadTrancking] = spatialSound
            }
            logger.d("parse spatialSoundWithHeadTrackingInfo - ${mapAny[DeviceInfoFeature.SpatialSoundWithHeadTrancking]}")
        }

        // Get CustomEQCount
        mapInt[DeviceInfoFeature.CustomEQCount.featureId]?.also { customEQCount ->
            mapAny[DeviceInfoFeature.CustomEQCount] = customEQCount[0].toInt()
            logger.d("parse CustomEQCount - ${mapAny[DeviceInfoFeature.CustomEQCount]}")
        }

        // The returned map holds only the features decoded above, so any featureId from
        // Command3.parse that has no block here is dropped.
        logger.d("parse mapAny: $mapAny")
        return mapAny
    }
}
