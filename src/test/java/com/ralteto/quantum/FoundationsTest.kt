/*
 * Checks two groundworks of the app. FoundationsTest runs the app with a connected headset of
 * product 2089 and waits until the device is stored. It then stores German as the language, puts
 * the system locale back to English and recreates the activity, and expects German resources and
 * the stored tag to come back. SdkCodecsTest runs without the app: it builds sample messages,
 * writes them with one codec and reads them back with the matching one. It does this for
 * HmMessageCodec, for SppCodec fed by GenDeviceInfoCmd and EQCmd, and for every class TeaCodec has
 * an adapter for.
 */
package com.ralteto.quantum

import android.os.LocaleList
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.protocol5.TeaCodec
import com.galrifen.jbl.protocol5.bitdata.Bit16_15_140_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_6_50_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_6_5_40_Value
import com.galrifen.jbl.protocol5.features.audio.*
import com.galrifen.jbl.protocol5.features.eq.*
import com.galrifen.jbl.protocol5.features.gesture.*
import com.galrifen.jbl.protocol5.features.kase.CaseBatteryStatus
import com.galrifen.jbl.protocol5.features.lea.*
import com.galrifen.jbl.protocol5.features.lighting.*
import com.galrifen.jbl.protocol5.features.mic.*
import com.galrifen.jbl.protocol5.features.misc.*
import com.galrifen.jbl.protocol5.features.misc.asc.*
import com.galrifen.jbl.protocol5.features.misc2.CallStatus
import com.galrifen.jbl.protocol5.features.misc3.UsbStatus
import com.galrifen.jbl.protocol5.features.psap.*
import com.galrifen.jbl.standin.headset.LorvevelStandIn
import com.google.gson.Gson
import com.lorvevel.adapter.harman.HmMessageCodec
import com.quavorio.bluetooth.imp.connect.SppCodec
import com.quavorio.commands.GenDeviceInfoCmd
import com.quavorio.common.commands.EQCmd
import com.quavorio.sdk.cst.CaseLangType
import com.quavorio.sdk.cst.FirmwareType
import com.quavorio.sdk.message.*
import com.quavorio.tea.Adapter
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.io.Buffer
import kotlinx.io.readByteArray
import org.junit.Assert.assertEquals
import org.junit.Test

/** Issues 6, 8 (jobs 30, 31) and 11, with a headset connected. */
class FoundationsTest : AppTest(headsetPid = "2089") {
    /** Issue 6: the connected headset is stored in Room, and the chosen language stays in force after a restart. */
    @Test
    fun deviceIsStoredAndTheLanguageSurvivesARestart() {
        // The repository is resolved through koin, the same instance the app writes to.
        val devices = koin<QuantumDeviceRepository>()
        // The !! fails the test at once with a NullPointerException if no headset is connected.
        val address = headset!!.address
        // The row need not exist right after connecting, so the lookup is retried until the stored
        // pid is 2089; each try blocks on the suspending query.
        settleUntil { runBlocking { devices.selectByAddress(address) }?.pid == "2089" }
        // Checked again after the wait, so a failure shows the pid actually stored, or null if
        // there is no row for the address.
        assertEquals("2089", runBlocking { devices.selectByAddress(address) }?.pid)
        // Only the stored tag changes here; the next line undoes any locale the app applied, so
        // the later checks can pass only if the stored tag is read back.
        runBlocking { koin<LanguageRepository>().updateLanguageTag(app, "de") }
        // As a new process starts: in the system's language until the app applies the stored one.
        app.resources.apply { updateConfiguration(configuration.apply { setLocales(LocaleList(Locale.ENGLISH)) }, displayMetrics) }
        // Together with the English locale set above, recreating the activity stands in for a
        // fresh process start.
        compose.activityRule.scenario.recreate()
        // The product name on the list shows that the recreated screen has loaded before its
        // locale is checked.
        settleUntilShown("Headset 910")
        // Locale("de") carries the language only, so the first configured locale must be exactly
        // German with no country.
        assertEquals(Locale("de"), compose.activity.resources.configuration.locales[0])
        // The first value the flow emits must still be the stored tag, not the English system
        // locale.
        assertEquals("de", runBlocking { koin<LanguageRepository>().languageTag.first() })
        // A German string on the product list proves the screen's text is resolved in the restored
        // language, not only the configuration.
        compose.onNodeWithText("Meine Produkte").assertIsDisplayed()
    }
}

/** Issue 3: each message class round-trips through the codec that writes and parses it. */
class SdkCodecsTest {
    /** The class and every field, as lists and maps compare by content whatever their class. */
    private fun describe(value: Any?) = when (value) {
        is List<*> -> "list"
        is Map<*, *> -> "map"
        else -> value?.javaClass?.name
    } + Gson().toJson(value)

    /** The chip vendor adapter's messages: what the app writes and what the headset holds and sends back. */
    @Test
    fun adapterMessages() {
        val samples = LorvevelStandIn.factorySettings(earbuds = true).values + listOf(
            listOf(GestureInfo(true, 1, 2), GestureInfo(false, 3, 4)),
            listOf(HotWord(vaType = 1, hotWordStatus = 1)),
            ChargingCaseDisplayInfo(brightnessLevel = 3, caseLanguageType = CaseLangType.GERMAN, quickWakeUpInfo = QuickWakeUpInfo(1, 2)),
            ChargingCaseFeatureInfo(equalizer = 1, caseSoftwareVersion = "1.2.0",
                map = mutableMapOf(1 to mutableMapOf(ChargingCaseFeatureInfo.FeatureShutcut.AmbientSoundControl to 2))),
            CaseNotificationInfo().apply { action = 1; title = "Hi"; body = "There"; appName = "Mail" },
            listOf(BluetoothDeviceInfo("00:11:22:33:44:55", "Phone", BluetoothDeviceInfo.Status.Connected).apply { isPlaying = true }),
            MicNotificationInfo(micAvailability = 1),
            mapOf(DeviceInfoFeature.AutoOff to AutoOffInfo().apply { isOn = true; time = 60 }, DeviceInfoFeature.MultiAI to 2),
            listOf(DeviceInfoFeature.AutoOff, DeviceInfoFeature.SoundEffect),
            listOf(FirmwareType.Headset, FirmwareType.Case),
        )
        // Each sample goes out as a "set" request with id "ID", is parsed back, and its "value" is
        // rebuilt as a typed object by fromTyped.
        samples.forEach { sample ->
            val request = HmMessageCodec.parse(HmMessageCodec.encodeRequest("set", "ID", null, sample))
            // describe puts the class name before Gson's JSON, so a round trip that changes the
            // class fails even with equal fields. Lists and maps get a fixed prefix instead, so an
            // ArrayList read back for a listOf sample still matches. A null value gives
            // "nullnull".
            assertEquals(describe(sample), describe(HmMessageCodec.fromTyped(request.get("value"))))
        }
    }

    /** A BES headset's frames: the device info features and the EQ as the app writes them, parsed by the link's codec. */
    @Test
    fun besDeviceInfoAndEq() {
        // One value per DeviceInfoFeature, all written together in one GenDeviceInfoCmd byte set.
        val features = mapOf(
            DeviceInfoFeature.SpeakToChatSmartTalk to SpeakToChatInfo(1, 2),
            DeviceInfoFeature.AutoOff to AutoOffInfo().apply { isOn = true; time = 300 },
            DeviceInfoFeature.SpatialSound to Spatial3DInfo(1, 1),
            DeviceInfoFeature.VoiceAwareSideTone to VoiceAwareInfo(true, 3),
            DeviceInfoFeature.DongleWirelessMicVoiceGain to MicSettingsInfo(1, 5, MicSettingsInfo.MicEffect.Performance),
            DeviceInfoFeature.SoundEffect to SoundEffectInfo(1, SoundEffectInfo.SoundEffectType.BassBoost),
            DeviceInfoFeature.DongleMicLEDBrightness to LedBrightnessInfo(1, 3),
            DeviceInfoFeature.SealingTestStatus to SealingInfo(1, 0),
            DeviceInfoFeature.NoiseSuppressionStatus to NoiseSuppressionInfo(1, 2),
            DeviceInfoFeature.AudioLimiter to AudioLimiterFeatureInfo(1),
            DeviceInfoFeature.PrivateCallMode to StandAloneMicInfo(1, 2, 0),
            // The headset keeps the safe sound status only.
            DeviceInfoFeature.SafeSoundStatus to SafeSoundFeatureInfo(status = 1),
            DeviceInfoFeature.SpatialSoundWithHeadTrancking to SpatialSoundWithHeadTrackingInfo(1, 2),
            DeviceInfoFeature.MultiAI to 2,
        )
        val eq = EQSettings2().apply {
            category = 3
            calibration = 1.5f
            sampleRate = 48
            leftGain = -2f
            rightGain = 1f
            iirParams = listOf(EQIDParam().apply { bandType = 2; gainValue = 4.5f; frequency = 125f; qValue = 2f })
            // The count is taken from the band list, here 1, so the declared count and the bands
            // written always agree.
            bandCount = iirParams.size
        }
        // Both commands' frames are joined and decoded in one pass; the checks below expect the
        // feature message first and the EQ message second.
        val messages = SppCodec.decode(GenDeviceInfoCmd().toBytesSet(features) + EQCmd.setCommands(eq, false))
        // Keys compare directly, values by describe; a msgContent that is not a Map throws
        // ClassCastException and fails the test.
        assertEquals(features.mapValues { describe(it.value) }, (messages[0].msgContent as Map<*, *>).mapValues { describe(it.value) })
        // The EQ settings compare with EQSettings2's own equals, not by describe.
        assertEquals(eq, messages[1].msgContent)
    }

    /** Protocol 5: every feature the codec knows, encoded under its id and decoded from it. */
    @Test
    @Suppress("UNCHECKED_CAST")
    fun protocol5Features() {
        // One shared value, on with 42, is passed to every constructor in the second group below.
        val on = Bit8_7_60_Value(true, 42)
        // Samples are grouped by what their constructor takes: the number 7, the shared bit value,
        // or a text. Classes with other arguments are built one by one at the end.
        val samples = listOf(::LeftSwipeForward, ::LeftSwipeBackward, ::RightSwipeForward, ::RightSwipeBackward, ::LeftTap,
            ::LeftDoubleTap, ::LeftTripleTap, ::RightTap, ::RightDoubleTap, ::RightTripleTap, ::LeftTapHold, ::LeftDoubleTapHold,
            ::RightTapHold, ::RightDoubleTapHold, ::Dial1, ::Dial2, ::Button1ShortPress, ::Button1LongPress, ::Button1DoublePress,
            ::Button2ShortPress, ::Button2LongPress, ::Button2DoublePress, ::ColorId, ::HostType, ::PairingStatus, ::MicEffect,
            ::MicSignalStrength, ::MicVolume, ::ActiveAudioSource, ::AudioMuteStatus, ::AudioOperation, ::AudioVolume,
            ::EqInfoQuery, ::LightingInfoQuery, ::LightingInfoQuery2, ::PsapBalance, ::PsapTotalGainLevel,
        ).map { it(7) } + listOf(::GameChatBalance, ::Anc, ::Aa, ::Tt, ::AdaptiveAnc, ::SpatialSoundMode, ::SpatialSoundScene,
            ::SideTone, ::AutoPlayPauseEnable, ::SpatialSoundRecenter, ::HeadphoneAndMobileAppConnectionStatus,
            ::HeadphoneAndDongleConnectionStatus, ::HeadphoneAndSmartTransmitterConnectionStatus, ::SpatialSoundAvailability,
            ::LeftDeviceBatteryStatus, ::RightDeviceBatteryStatus, ::MicAvailability, ::MicMute, ::LightingState,
            ::CaseBatteryStatus, ::AudioCodecSetting, ::UsbStatus, ::PsapStatus,
        ).map { it(on) } + listOf(::DeviceName, ::LeftDeviceSerialNumber, ::RightDeviceSerialNumber, ::FullFirmwareVersion,
            ::SongName, ::ArtistName, ::SongLyric, ::CurrentStationName,
        ).map { it("Name 1.2") } + listOf(
            UnsupportedFeatureIdList(shortArrayOf(3, 11)), Mtu(500), AppAliveHeartbeatRequestFromDevice(), ProductId(0x2128),
            HostNameCRC16(0x1234), MacAddress(byteArrayOf(1, 2, 3, 4, 5, 6)), FirmwareVersion(byteArrayOf(1, 2, 3)),
            FactoryReset(), AutoPowerOff(Bit16_15_140_Value(1, 30)),
            // The device reads each text as a 50-byte field.
            TextMessageNotificationSetting(1, "t".repeat(50), "b".repeat(50), "a".repeat(50)),
            SyncTime(1, 2, 3, 4, 5, 6, 2025, 1), HostBleMacAddress("ABCDEF", 1),
            GetPairedBtDevice(arrayOf(PairedBtDevice("ABCDEF", ByteArray(32) { it.toByte() }, Bit8_7_6_5_40_Value(0x25)))),
            BTPairingMode(1, 30), LightingInfo(1, 1, 2, 300, arrayOf(LightKeyFrame(0, 1, 2, 3, 4, 5), LightKeyFrame(1, 6, 7, 8, 9, 10))),
            LightingInfo2(1, 1, 2, 3, 4, 5, 6, 7),
            EqInfo(1, 1, 1, 1.5f, 48000, -1f, 2f, arrayOf(BandInfo(2, 125f, 4.5f, 1.4f)), "Custom"),
            GetDesignEqRawData(byteArrayOf(1, 2, 3)), EqCurve(byteArrayOf(4, 5, 6)), TotalPlaybackTime(150), TotalPowerOnTime(600),
            CallStatus(Bit8_7_6_50_Value(0x45)), CurrentFmRadioStationFrequency(98.5f), CurrentDabRadioStationId(12.25f),
        )
        // The covered classes must equal TeaCodec's adapter classes exactly. Adding an adapter
        // without a sample fails here, and so does a sample without an adapter; a duplicate class
        // does not matter in the set.
        assertEquals(TeaCodec.adaptersForKClass.keys, samples.map { it::class }.toSet())
        // Each sample is written by its class's adapter into a kotlinx-io Buffer and read out as
        // bytes. The cast to Adapter<Any> lets any sample be passed, hence the unchecked-cast
        // suppression.
        samples.forEach { sample ->
            val bytes = Buffer().also { (TeaCodec.adapterForKClass(sample::class) as Adapter<Any>).toBytes(it, sample) }.readByteArray()
            // Decoding goes by feature id, not class: getValue throws if the class has no id, and
            // the decoded object must equal the sample.
            assertEquals(sample, TeaCodec.fromBytes(TeaCodec.featureIdForAdapters.getValue(sample::class), bytes))
        }
    }
}
