/*
 * Converts device feature values to and from the byte payloads that travel with a numeric feature
 * id. Decoding takes a Short id, picks an Adapter from adaptersForFeatureIds and lets it read a
 * kotlinx.io Source built over the bytes. Encoding picks an Adapter from adaptersForKClass by the
 * value's class, lets it write into a buffered Sink over a ByteArrayOutputStream, and toFeature
 * pairs those bytes with the id from featureIdForAdapters in a TeaFeature. The three tables are
 * built once, when the object is first used, and are only read afterwards, so they are the only
 * shared state. A feature can be both sent and received only when it appears in all three tables,
 * with the same id and the same adapter class in each.
 */
package com.galrifen.jbl.protocol5

import com.quavorio.tea.Adapter
import com.quavorio.tea.TeaFeature
import com.galrifen.jbl.protocol5.features.audio.ArtistName
import com.galrifen.jbl.protocol5.features.audio.ArtistNameAdapter
import com.galrifen.jbl.protocol5.features.audio.AudioCodecSetting
import com.galrifen.jbl.protocol5.features.audio.AudioCodecSettingAdapter
import com.galrifen.jbl.protocol5.features.audio.AudioMuteStatus
import com.galrifen.jbl.protocol5.features.audio.AudioMuteStatusAdapter
import com.galrifen.jbl.protocol5.features.audio.AudioOperation
import com.galrifen.jbl.protocol5.features.audio.AudioOperationAdapter
import com.galrifen.jbl.protocol5.features.audio.AudioVolume
import com.galrifen.jbl.protocol5.features.audio.AudioVolumeAdapter
import com.galrifen.jbl.protocol5.features.audio.CurrentDabRadioStationId
import com.galrifen.jbl.protocol5.features.audio.CurrentDabRadioStationIdAdapter
import com.galrifen.jbl.protocol5.features.audio.CurrentFmRadioStationFrequency
import com.galrifen.jbl.protocol5.features.audio.CurrentFmRadioStationFrequencyAdapter
import com.galrifen.jbl.protocol5.features.audio.CurrentStationName
import com.galrifen.jbl.protocol5.features.audio.CurrentStationNameAdapter
import com.galrifen.jbl.protocol5.features.audio.SongLyric
import com.galrifen.jbl.protocol5.features.audio.SongLyricAdapter
import com.galrifen.jbl.protocol5.features.audio.SongName
import com.galrifen.jbl.protocol5.features.audio.SongNameAdapter
import com.galrifen.jbl.protocol5.features.eq.EqCurve
import com.galrifen.jbl.protocol5.features.eq.EqCurveAdapter
import com.galrifen.jbl.protocol5.features.eq.EqInfo
import com.galrifen.jbl.protocol5.features.eq.EqInfoAdapter
import com.galrifen.jbl.protocol5.features.eq.EqInfoQuery
import com.galrifen.jbl.protocol5.features.eq.EqInfoQueryAdapter
import com.galrifen.jbl.protocol5.features.eq.GetDesignEqRawData
import com.galrifen.jbl.protocol5.features.eq.GetDesignEqRawDataAdapter
import com.galrifen.jbl.protocol5.features.gesture.Button1DoublePress
import com.galrifen.jbl.protocol5.features.gesture.Button1DoublePressAdapter
import com.galrifen.jbl.protocol5.features.gesture.Button1LongPress
import com.galrifen.jbl.protocol5.features.gesture.Button1LongPressAdapter
import com.galrifen.jbl.protocol5.features.gesture.Button1ShortPress
import com.galrifen.jbl.protocol5.features.gesture.Button1ShortPressAdapter
import com.galrifen.jbl.protocol5.features.gesture.Button2DoublePress
import com.galrifen.jbl.protocol5.features.gesture.Button2DoublePressAdapter
import com.galrifen.jbl.protocol5.features.gesture.Button2LongPress
import com.galrifen.jbl.protocol5.features.gesture.Button2LongPressAdapter
import com.galrifen.jbl.protocol5.features.gesture.Button2ShortPress
import com.galrifen.jbl.protocol5.features.gesture.Button2ShortPressAdapter
import com.galrifen.jbl.protocol5.features.gesture.Dial1
import com.galrifen.jbl.protocol5.features.gesture.Dial1Adapter
import com.galrifen.jbl.protocol5.features.gesture.Dial2
import com.galrifen.jbl.protocol5.features.gesture.Dial2Adapter
import com.galrifen.jbl.protocol5.features.gesture.LeftDoubleTap
import com.galrifen.jbl.protocol5.features.gesture.LeftDoubleTapAdapter
import com.galrifen.jbl.protocol5.features.gesture.LeftDoubleTapHold
import com.galrifen.jbl.protocol5.features.gesture.LeftDoubleTapHoldAdapter
import com.galrifen.jbl.protocol5.features.gesture.LeftSwipeBackward
import com.galrifen.jbl.protocol5.features.gesture.LeftSwipeBackwardAdapter
import com.galrifen.jbl.protocol5.features.gesture.LeftSwipeForward
import com.galrifen.jbl.protocol5.features.gesture.LeftSwipeForwardAdapter
import com.galrifen.jbl.protocol5.features.gesture.LeftTap
import com.galrifen.jbl.protocol5.features.gesture.LeftTapAdapter
import com.galrifen.jbl.protocol5.features.gesture.LeftTapHold
import com.galrifen.jbl.protocol5.features.gesture.LeftTapHoldAdapter
import com.galrifen.jbl.protocol5.features.gesture.LeftTripleTap
import com.galrifen.jbl.protocol5.features.gesture.LeftTripleTapAdapter
import com.galrifen.jbl.protocol5.features.gesture.RightDoubleTap
import com.galrifen.jbl.protocol5.features.gesture.RightDoubleTapAdapter
import com.galrifen.jbl.protocol5.features.gesture.RightDoubleTapHold
import com.galrifen.jbl.protocol5.features.gesture.RightDoubleTapHoldAdapter
import com.galrifen.jbl.protocol5.features.gesture.RightSwipeBackward
import com.galrifen.jbl.protocol5.features.gesture.RightSwipeBackwardAdapter
import com.galrifen.jbl.protocol5.features.gesture.RightSwipeForward
import com.galrifen.jbl.protocol5.features.gesture.RightSwipeForwardAdapter
import com.galrifen.jbl.protocol5.features.gesture.RightTap
import com.galrifen.jbl.protocol5.features.gesture.RightTapAdapter
import com.galrifen.jbl.protocol5.features.gesture.RightTapHold
import com.galrifen.jbl.protocol5.features.gesture.RightTapHoldAdapter
import com.galrifen.jbl.protocol5.features.gesture.RightTripleTap
import com.galrifen.jbl.protocol5.features.gesture.RightTripleTapAdapter
import com.galrifen.jbl.protocol5.features.kase.CaseBatteryStatus
import com.galrifen.jbl.protocol5.features.kase.CaseBatteryStatusAdapter
import com.galrifen.jbl.protocol5.features.lea.ActiveAudioSource
import com.galrifen.jbl.protocol5.features.lea.ActiveAudioSourceAdapter
import com.galrifen.jbl.protocol5.features.lea.BTPairingMode
import com.galrifen.jbl.protocol5.features.lea.BTPairingModeAdapter
import com.galrifen.jbl.protocol5.features.lea.GetPairedBtDevice
import com.galrifen.jbl.protocol5.features.lea.GetPairedBtDeviceAdapter
import com.galrifen.jbl.protocol5.features.lighting.LightingInfo
import com.galrifen.jbl.protocol5.features.lighting.LightingInfo2
import com.galrifen.jbl.protocol5.features.lighting.LightingInfo2Adapter
import com.galrifen.jbl.protocol5.features.lighting.LightingInfoAdapter
import com.galrifen.jbl.protocol5.features.lighting.LightingInfoQuery
import com.galrifen.jbl.protocol5.features.lighting.LightingInfoQuery2
import com.galrifen.jbl.protocol5.features.lighting.LightingInfoQuery2Adapter
import com.galrifen.jbl.protocol5.features.lighting.LightingInfoQueryAdapter
import com.galrifen.jbl.protocol5.features.lighting.LightingState
import com.galrifen.jbl.protocol5.features.lighting.LightingStateAdapter
import com.galrifen.jbl.protocol5.features.mic.MicAvailability
import com.galrifen.jbl.protocol5.features.mic.MicAvailabilityAdapter
import com.galrifen.jbl.protocol5.features.mic.MicEffect
import com.galrifen.jbl.protocol5.features.mic.MicEffectAdapter
import com.galrifen.jbl.protocol5.features.mic.MicMute
import com.galrifen.jbl.protocol5.features.mic.MicMuteAdapter
import com.galrifen.jbl.protocol5.features.mic.MicSignalStrength
import com.galrifen.jbl.protocol5.features.mic.MicSignalStrengthAdapter
import com.galrifen.jbl.protocol5.features.mic.MicVolume
import com.galrifen.jbl.protocol5.features.mic.MicVolumeAdapter
import com.galrifen.jbl.protocol5.features.misc.AppAliveHeartbeatRequestFromDevice
import com.galrifen.jbl.protocol5.features.misc.AppAliveHeartbeatRequestFromDeviceAdapter
import com.galrifen.jbl.protocol5.features.misc.AutoPlayPauseEnable
import com.galrifen.jbl.protocol5.features.misc.AutoPlayPauseEnableAdapter
import com.galrifen.jbl.protocol5.features.misc.AutoPowerOff
import com.galrifen.jbl.protocol5.features.misc.AutoPowerOffAdapter
import com.galrifen.jbl.protocol5.features.misc.ColorId
import com.galrifen.jbl.protocol5.features.misc.ColorIdAdapter
import com.galrifen.jbl.protocol5.features.misc.DeviceName
import com.galrifen.jbl.protocol5.features.misc.DeviceNameAdapter
import com.galrifen.jbl.protocol5.features.misc.FactoryReset
import com.galrifen.jbl.protocol5.features.misc.FactoryResetAdapter
import com.galrifen.jbl.protocol5.features.misc.FirmwareVersion
import com.galrifen.jbl.protocol5.features.misc.FirmwareVersionAdapter
import com.galrifen.jbl.protocol5.features.misc.FullFirmwareVersion
import com.galrifen.jbl.protocol5.features.misc.FullFirmwareVersionAdapter
import com.galrifen.jbl.protocol5.features.misc.GameChatBalance
import com.galrifen.jbl.protocol5.features.misc.GameChatBalanceAdapter
import com.galrifen.jbl.protocol5.features.misc.HeadphoneAndDongleConnectionStatus
import com.galrifen.jbl.protocol5.features.misc.HeadphoneAndDongleConnectionStatusAdapter
import com.galrifen.jbl.protocol5.features.misc.HeadphoneAndMobileAppConnectionStatus
import com.galrifen.jbl.protocol5.features.misc.HeadphoneAndMobileAppConnectionStatusAdapter
import com.galrifen.jbl.protocol5.features.misc.HeadphoneAndSmartTransmitterConnectionStatus
import com.galrifen.jbl.protocol5.features.misc.HeadphoneAndSmartTransmitterConnectionStatusAdapter
import com.galrifen.jbl.protocol5.features.misc.HostBleMacAddress
import com.galrifen.jbl.protocol5.features.misc.HostBleMacAddressAdapter
import com.galrifen.jbl.protocol5.features.misc.HostNameCRC16
import com.galrifen.jbl.protocol5.features.misc.HostNameCRC16Adapter
import com.galrifen.jbl.protocol5.features.misc.HostType
import com.galrifen.jbl.protocol5.features.misc.HostTypeAdapter
import com.galrifen.jbl.protocol5.features.misc.LeftDeviceBatteryStatus
import com.galrifen.jbl.protocol5.features.misc.LeftDeviceBatteryStatusAdapter
import com.galrifen.jbl.protocol5.features.misc.LeftDeviceSerialNumber
import com.galrifen.jbl.protocol5.features.misc.LeftDeviceSerialNumberAdapter
import com.galrifen.jbl.protocol5.features.misc.MacAddress
import com.galrifen.jbl.protocol5.features.misc.MacAddressAdapter
import com.galrifen.jbl.protocol5.features.misc.Mtu
import com.galrifen.jbl.protocol5.features.misc.MtuAdapter
import com.galrifen.jbl.protocol5.features.misc.PairingStatus
import com.galrifen.jbl.protocol5.features.misc.PairingStatusAdapter
import com.galrifen.jbl.protocol5.features.misc.ProductId
import com.galrifen.jbl.protocol5.features.misc.ProductIdAdapter
import com.galrifen.jbl.protocol5.features.misc.RightDeviceBatteryStatus
import com.galrifen.jbl.protocol5.features.misc.RightDeviceBatteryStatusAdapter
import com.galrifen.jbl.protocol5.features.misc.RightDeviceSerialNumber
import com.galrifen.jbl.protocol5.features.misc.RightDeviceSerialNumberAdapter
import com.galrifen.jbl.protocol5.features.misc.SideTone
import com.galrifen.jbl.protocol5.features.misc.SideToneAdapter
import com.galrifen.jbl.protocol5.features.misc.SpatialSoundAvailability
import com.galrifen.jbl.protocol5.features.misc.SpatialSoundAvailabilityAdapter
import com.galrifen.jbl.protocol5.features.misc.SpatialSoundMode
import com.galrifen.jbl.protocol5.features.misc.SpatialSoundModeAdapter
import com.galrifen.jbl.protocol5.features.misc.SpatialSoundRecenter
import com.galrifen.jbl.protocol5.features.misc.SpatialSoundRecenterAdapter
import com.galrifen.jbl.protocol5.features.misc.SpatialSoundScene
import com.galrifen.jbl.protocol5.features.misc.SpatialSoundSceneAdapter
import com.galrifen.jbl.protocol5.features.misc.SyncTime
import com.galrifen.jbl.protocol5.features.misc.SyncTimeAdapter
import com.galrifen.jbl.protocol5.features.misc.TextMessageNotificationSetting
import com.galrifen.jbl.protocol5.features.misc.TextMessageNotificationSettingAdapter
import com.galrifen.jbl.protocol5.features.misc.TotalPlaybackTime
import com.galrifen.jbl.protocol5.features.misc.TotalPlaybackTimeAdapter
import com.galrifen.jbl.protocol5.features.misc.TotalPowerOnTime
import com.galrifen.jbl.protocol5.features.misc.TotalPowerOnTimeAdapter
import com.galrifen.jbl.protocol5.features.misc.UnsupportedFeatureIdList
import com.galrifen.jbl.protocol5.features.misc.UnsupportedFeatureIdListAdapter
import com.galrifen.jbl.protocol5.features.misc.asc.Aa
import com.galrifen.jbl.protocol5.features.misc.asc.AaAdapter
import com.galrifen.jbl.protocol5.features.misc.asc.AdaptiveAnc
import com.galrifen.jbl.protocol5.features.misc.asc.AdaptiveAncAdapter
import com.galrifen.jbl.protocol5.features.misc.asc.Anc
import com.galrifen.jbl.protocol5.features.misc.asc.AncAdapter
import com.galrifen.jbl.protocol5.features.misc.asc.Tt
import com.galrifen.jbl.protocol5.features.misc.asc.TtAdapter
import com.galrifen.jbl.protocol5.features.misc2.CallStatus
import com.galrifen.jbl.protocol5.features.misc2.CallStatusAdapter
import com.galrifen.jbl.protocol5.features.misc3.UsbStatus
import com.galrifen.jbl.protocol5.features.misc3.UsbStatusAdapter
import com.galrifen.jbl.protocol5.features.psap.PsapBalance
import com.galrifen.jbl.protocol5.features.psap.PsapBalanceAdapter
import com.galrifen.jbl.protocol5.features.psap.PsapStatus
import com.galrifen.jbl.protocol5.features.psap.PsapStatusAdapter
import com.galrifen.jbl.protocol5.features.psap.PsapTotalGainLevel
import com.galrifen.jbl.protocol5.features.psap.PsapTotalGainLevelAdapter
import java.io.ByteArrayOutputStream
import kotlin.io.use
import kotlin.reflect.KClass
import kotlinx.io.asSink
import kotlinx.io.asSource
import kotlinx.io.buffered

/**
 * A singleton with no mutable fields; every call works only through the three read-only tables
 * below. The encoding helpers are public inline functions that read the tables directly, so those
 * tables must stay reachable from code inlined into callers. When a feature is added, it needs an
 * entry in adaptersForFeatureIds to be decoded, an entry in adaptersForKClass to be encoded, and
 * an entry in featureIdForAdapters to be wrapped by toFeature.
 */
object TeaCodec {

    /**
     * Reinterprets a star-projected adapter as one for T with no runtime check. Generic types are
     * erased, so this line never fails even when T is wrong. A mismatch shows up later as a
     * ClassCastException inside the adapter's toBytes or fromBytes, or where the caller uses the
     * result. The suppression only silences the compiler warning for that unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <T> Adapter<*>.cast(): Adapter<T> = this as Adapter<T>

    /**
     * Decoding table keyed by the on-wire feature id. Ids that are absent, such as 3, 11 or 17,
     * are rejected by fromBytes. mapOf keeps only the last value for a repeated key, so a
     * duplicate id silently replaces the earlier adapter instead of failing. The ids are Shorts,
     * so one above 32767 would be negative. Every id listed here is below that, for example
     * 11618, so each equals its on-wire value. This map and featureIdForAdapters must give the
     * same number for each feature. Otherwise a value encoded by toFeature decodes with a
     * different adapter.
     */
    private val adaptersForFeatureIds: Map<Short, Adapter<*>> = mapOf(
        // Control & Query
        FeatureIds.UNSUPPORTED_FEATURE_ID_LIST to UnsupportedFeatureIdListAdapter(),
        FeatureIds.MTU to MtuAdapter(),
        FeatureIds.APP_ALIVE_HEARTBEAT_REQUEST_FROM_DEVICE to AppAliveHeartbeatRequestFromDeviceAdapter(),

        FeatureIds.PRODUCT_ID to ProductIdAdapter(),
        FeatureIds.COLOR_ID to ColorIdAdapter(),
        FeatureIds.DEVICE_NAME to DeviceNameAdapter(),
        FeatureIds.HOST_NAME_CRC16 to HostNameCRC16Adapter(),
        FeatureIds.LEFT_DEVICE_SERIAL_NUMBER to LeftDeviceSerialNumberAdapter(),
        FeatureIds.RIGHT_DEVICE_SERIAL_NUMBER to RightDeviceSerialNumberAdapter(),
        FeatureIds.MAC_ADDRESS to MacAddressAdapter(),
        FeatureIds.FIRMWARE_VERSION to FirmwareVersionAdapter(),
        FeatureIds.LEFT_DEVICE_BATTERY_STATUS to LeftDeviceBatteryStatusAdapter(),
        FeatureIds.RIGHT_DEVICE_BATTERY_STATUS to RightDeviceBatteryStatusAdapter(),
        FeatureIds.FACTORY_RESET to FactoryResetAdapter(),
        FeatureIds.HEADPHONE_AND_MOBILE_APP_CONNECTION_STATUS to HeadphoneAndMobileAppConnectionStatusAdapter(),
        FeatureIds.AUTO_POWER_OFF to AutoPowerOffAdapter(),
        20.toShort() to GameChatBalanceAdapter(),
        FeatureIds.ANC to AncAdapter(),
        FeatureIds.AA to AaAdapter(),
        FeatureIds.TT to TtAdapter(),
        FeatureIds.ADAPTIVE_ANC to AdaptiveAncAdapter(),
        FeatureIds.SPATIAL_SOUND_MODE to SpatialSoundModeAdapter(),
        FeatureIds.SPATIAL_SOUND_SCENE to SpatialSoundSceneAdapter(),
        FeatureIds.SIDETONE to SideToneAdapter(),

        FeatureIds.AUTO_PLAY_PAUSE_ENABLE to AutoPlayPauseEnableAdapter(),
        FeatureIds.SPATIAL_SOUND_RECENTER to SpatialSoundRecenterAdapter(),
        FeatureIds.PAIRING_STATUS to PairingStatusAdapter(),
        FeatureIds.HOST_TYPE to HostTypeAdapter(),
        FeatureIds.TEXT_MESSAGE_NOTIFICATION_SETTING to TextMessageNotificationSettingAdapter(),
        FeatureIds.SYNC_TIME to SyncTimeAdapter(),
        FeatureIds.HOST_BLE_MAC_ADDRESS to HostBleMacAddressAdapter(),
        FeatureIds.HEADPHONE_AND_DONGLE_CONNECTION_STATUS to HeadphoneAndDongleConnectionStatusAdapter(),
        FeatureIds.HEADPHONE_AND_SMART_TRANSMITTER_CONNECTION_STATUS to HeadphoneAndSmartTransmitterConnectionStatusAdapter(),
        FeatureIds.FULL_FIRMWARE_VERSION to FullFirmwareVersionAdapter(),

        FeatureIds.SPATIAL_SOUND_AVAILABILITY to SpatialSoundAvailabilityAdapter(),

        // BT
        FeatureIds.ACTIVE_AUDIO_SOURCE to ActiveAudioSourceAdapter(),
        FeatureIds.GET_PAIRED_BT_DEVICE to GetPairedBtDeviceAdapter(),
        FeatureIds.BT_PAIRING_MODE to BTPairingModeAdapter(),

        // MIC
        FeatureIds.MIC_AVAILABILITY to MicAvailabilityAdapter(),
        FeatureIds.MIC_SIGNAL_STRENGTH to MicSignalStrengthAdapter(),
        FeatureIds.MIC_MUTE to MicMuteAdapter(),
        FeatureIds.MIC_VOLUME to MicVolumeAdapter(),
        FeatureIds.MIC_EFFECT to MicEffectAdapter(),

        // PSAP
        FeatureIds.PSAP_STATUS to PsapStatusAdapter(),
        FeatureIds.PSAP_BALANCE to PsapBalanceAdapter(),
        FeatureIds.PSAP_TOTAL_GAIN_LEVEL to PsapTotalGainLevelAdapter(),

        // Lighting
        FeatureIds.LIGHTING_STATE to LightingStateAdapter(),
        FeatureIds.LIGHTING_INFO_QUERY to LightingInfoQueryAdapter(),
        FeatureIds.LIGHTING_INFO to LightingInfoAdapter(),
        FeatureIds.LIGHTING_INFO_QUERY_2 to LightingInfoQuery2Adapter(),
        FeatureIds.LIGHTING_INFO_2 to LightingInfo2Adapter(),

        // eq
        FeatureIds.EQ_INFO_QUERY to EqInfoQueryAdapter(),
        FeatureIds.EQ_INFO to EqInfoAdapter(),
        FeatureIds.GET_DESIGN_EQ_RAW_DATA to GetDesignEqRawDataAdapter(),
        FeatureIds.EQ_CURVE to EqCurveAdapter(),

        // Gesture
        FeatureIds.LEFT_SWIPE_FORWARD to LeftSwipeForwardAdapter(),
        FeatureIds.LEFT_SWIPE_BACKWARD to LeftSwipeBackwardAdapter(),
        FeatureIds.RIGHT_SWIPE_FORWARD to RightSwipeForwardAdapter(),
        FeatureIds.RIGHT_SWIPE_BACKWARD to RightSwipeBackwardAdapter(),
        FeatureIds.LEFT_TAP to LeftTapAdapter(),
        FeatureIds.LEFT_DOUBLE_TAP to LeftDoubleTapAdapter(),
        FeatureIds.LEFT_TRIPLE_TAP to LeftTripleTapAdapter(),
        FeatureIds.RIGHT_TAP to RightTapAdapter(),
        FeatureIds.RIGHT_DOUBLE_TAP to RightDoubleTapAdapter(),
        FeatureIds.RIGHT_TRIPLE_TAP to RightTripleTapAdapter(),
        FeatureIds.LEFT_TAP_HOLD to LeftTapHoldAdapter(),
        FeatureIds.LEFT_DOUBLE_TAP_HOLD to LeftDoubleTapHoldAdapter(),
        FeatureIds.RIGHT_TAP_HOLD to RightTapHoldAdapter(),
        FeatureIds.RIGHT_DOUBLE_TAP_HOLD to RightDoubleTapHoldAdapter(),

        FeatureIds.DIAL_1 to Dial1Adapter(),
        FeatureIds.DIAL_2 to Dial2Adapter(),
        FeatureIds.BUTTON_1_SHORT_PRESS to Button1ShortPressAdapter(),
        FeatureIds.BUTTON_1_LONG_PRESS to Button1LongPressAdapter(),
        FeatureIds.BUTTON_1_DOUBLE_PRESS to Button1DoublePressAdapter(),
        FeatureIds.BUTTON_2_SHORT_PRESS to Button2ShortPressAdapter(),
        FeatureIds.BUTTON_2_LONG_PRESS to Button2LongPressAdapter(),
        FeatureIds.BUTTON_2_DOUBLE_PRESS to Button2DoublePressAdapter(),

        // customized groups
        FeatureIds.TOTAL_PLAYBACK_TIME to TotalPlaybackTimeAdapter(),
        FeatureIds.TOTAL_POWER_ON_TIME to TotalPowerOnTimeAdapter(),

        FeatureIds.CALL_STATUS to CallStatusAdapter(),

        FeatureIds.CASE_BATTERY_STATUS to CaseBatteryStatusAdapter(),

        FeatureIds.USB_STATUS to UsbStatusAdapter(),

        // audio
        FeatureIds.AUDIO_OPERATION to AudioOperationAdapter(),
        FeatureIds.AUDIO_MUTE_STATUS to AudioMuteStatusAdapter(),
        FeatureIds.AUDIO_VOLUME to AudioVolumeAdapter(),
        FeatureIds.SONG_NAME to SongNameAdapter(),
        FeatureIds.ARTIST_NAME to ArtistNameAdapter(),
        FeatureIds.SONG_LYRIC to SongLyricAdapter(),
        FeatureIds.AUDIO_CODEC_SETTING to AudioCodecSettingAdapter(),
        // radio
        FeatureIds.CURRENT_FM_RADIO_STATION_FREQUENCY to CurrentFmRadioStationFrequencyAdapter(),
        FeatureIds.CURRENT_DAB_RADIO_STATION_ID to CurrentDabRadioStationIdAdapter(),
        FeatureIds.CURRENT_STATION_NAME to CurrentStationNameAdapter(),
    )

    @PublishedApi
    internal val adaptersForKClass: Map<KClass<*>, Adapter<*>> = mapOf(
        // Control & Query
        UnsupportedFeatureIdList::class to UnsupportedFeatureIdListAdapter(),
        Mtu::class to MtuAdapter(),
        AppAliveHeartbeatRequestFromDevice::class to AppAliveHeartbeatRequestFromDeviceAdapter(),

        ProductId::class to ProductIdAdapter(),
        ColorId::class to ColorIdAdapter(),
        DeviceName::class to DeviceNameAdapter(),
        HostNameCRC16::class to HostNameCRC16Adapter(),
        LeftDeviceSerialNumber::class to LeftDeviceSerialNumberAdapter(),
        RightDeviceSerialNumber::class to RightDeviceSerialNumberAdapter(),
        MacAddress::class to MacAddressAdapter(),
        FirmwareVersion::class to FirmwareVersionAdapter(),
        LeftDeviceBatteryStatus::class to LeftDeviceBatteryStatusAdapter(),
        RightDeviceBatteryStatus::class to RightDeviceBatteryStatusAdapter(),
        FactoryReset::class to FactoryResetAdapter(),
        HeadphoneAndMobileAppConnectionStatus::class to HeadphoneAndMobileAppConnectionStatusAdapter(),
        AutoPowerOff::class to AutoPowerOffAdapter(),
        GameChatBalance::class to GameChatBalanceAdapter(),
        Anc::class to AncAdapter(),
        Aa::class to AaAdapter(),
        Tt::class to TtAdapter(),
        AdaptiveAnc::class to AdaptiveAncAdapter(),
        SpatialSoundMode::class to SpatialSoundModeAdapter(),
        SpatialSoundScene::class to SpatialSoundSceneAdapter(),
        SideTone::class to SideToneAdapter(),

        AutoPlayPauseEnable::class to AutoPlayPauseEnableAdapter(),
        SpatialSoundRecenter::class to SpatialSoundRecenterAdapter(),
        PairingStatus::class to PairingStatusAdapter(),
        HostType::class to HostTypeAdapter(),
        TextMessageNotificationSetting::class to TextMessageNotificationSettingAdapter(),
        SyncTime::class to SyncTimeAdapter(),
        HostBleMacAddress::class to HostBleMacAddressAdapter(),
        HeadphoneAndDongleConnectionStatus::class to HeadphoneAndDongleConnectionStatusAdapter(),
        HeadphoneAndSmartTransmitterConnectionStatus::class to HeadphoneAndSmartTransmitterConnectionStatusAdapter(),
        FullFirmwareVersion::class to FullFirmwareVersionAdapter(),

        SpatialSoundAvailability::class to SpatialSoundAvailabilityAdapter(),

        // BT
        ActiveAudioSource::class to ActiveAudioSourceAdapter(),
        GetPairedBtDevice::class to GetPairedBtDeviceAdapter(),
        BTPairingMode::class to BTPairingModeAdapter(),

        // MIC
        MicAvailability::class to MicAvailabilityAdapter(),
        MicSignalStrength::class to MicSignalStrengthAdapter(),
        MicMute::class to MicMuteAdapter(),
        MicVolume::class to MicVolumeAdapter(),
        MicEffect::class to MicEffectAdapter(),

        // PSAP
        PsapStatus::class to PsapStatusAdapter(),
        PsapBalance::class to PsapBalanceAdapter(),
        PsapTotalGainLevel::class to PsapTotalGainLevelAdapter(),

        // Lighting
        LightingState::class to LightingStateAdapter(),
        LightingInfoQuery::class to LightingInfoQueryAdapter(),
        LightingInfo::class to LightingInfoAdapter(),
        LightingInfoQuery2::class to LightingInfoQuery2Adapter(),
        LightingInfo2::class to LightingInfo2Adapter(),

        // eq
        EqInfoQuery::class to EqInfoQueryAdapter(),
        EqInfo::class to EqInfoAdapter(),
        GetDesignEqRawData::class to GetDesignEqRawDataAdapter(),
        EqCurve::class to EqCurveAdapter(),

        // Gesture
        LeftSwipeForward::class to LeftSwipeForwardAdapter(),
        LeftSwipeBackward::class to LeftSwipeBackwardAdapter(),
        RightSwipeForward::class to RightSwipeForwardAdapter(),
        RightSwipeBackward::class to RightSwipeBackwardAdapter(),
        LeftTap::class to LeftTapAdapter(),
        LeftDoubleTap::class to LeftDoubleTapAdapter(),
        LeftTripleTap::class to LeftTripleTapAdapter(),
        RightTap::class to RightTapAdapter(),
        RightDoubleTap::class to RightDoubleTapAdapter(),
        RightTripleTap::class to RightTripleTapAdapter(),
        LeftTapHold::class to LeftTapHoldAdapter(),
        LeftDoubleTapHold::class to LeftDoubleTapHoldAdapter(),
        RightTapHold::class to RightTapHoldAdapter(),
        RightDoubleTapHold::class to RightDoubleTapHoldAdapter(),

        Dial1::class to Dial1Adapter(),
        Dial2::class to Dial2Adapter(),
        Button1ShortPress::class to Button1ShortPressAdapter(),
        Button1LongPress::class to Button1LongPressAdapter(),
        Button1DoublePress::class to Button1DoublePressAdapter(),
        Button2ShortPress::class to Button2ShortPressAdapter(),
        Button2LongPress::class to Button2LongPressAdapter(),
        Button2DoublePress::class to Button2DoublePressAdapter(),

        // customized
        TotalPlaybackTime::class to TotalPlaybackTimeAdapter(),
        TotalPowerOnTime::class to TotalPowerOnTimeAdapter(),

        CallStatus::class to CallStatusAdapter(),

        CaseBatteryStatus::class to CaseBatteryStatusAdapter(),

        UsbStatus::class to UsbStatusAdapter(),

        // audio
        AudioOperation::class to AudioOperationAdapter(),
        AudioMuteStatus::class to AudioMuteStatusAdapter(),
        AudioVolume::class to AudioVolumeAdapter(),
        SongName::class to SongNameAdapter(),
        ArtistName::class to ArtistNameAdapter(),
        SongLyric::class to SongLyricAdapter(),
        AudioCodecSetting::class to AudioCodecSettingAdapter(),
        // radio
        CurrentFmRadioStationFrequency::class to CurrentFmRadioStationFrequencyAdapter(),
        CurrentDabRadioStationId::class to CurrentDabRadioStationIdAdapter(),
        CurrentStationName::class to CurrentStationNameAdapter(),
    )

    /**
     * Gives the on-wire id that toFeature attaches to each encoded class. Each id must equal the
     * key under which adaptersForFeatureIds holds the same adapter class. For example, an Mtu
     * value goes out under FeatureIds.MTU, and the receiving side decodes that id with MtuAdapter.
     * GameChatBalance uses the literal 20 here and in adaptersForFeatureIds rather than a
     * FeatureIds constant, so the two literals must be changed together. Two classes may map to
     * the same id without any error.
     */
    @PublishedApi
    internal val featureIdForAdapters: Map<KClass<*>, Short> = mapOf(
        // Control & Query
        UnsupportedFeatureIdList::class to FeatureIds.UNSUPPORTED_FEATURE_ID_LIST,
        Mtu::class to FeatureIds.MTU,
        AppAliveHeartbeatRequestFromDevice::class to FeatureIds.APP_ALIVE_HEARTBEAT_REQUEST_FROM_DEVICE,

        ProductId::class to FeatureIds.PRODUCT_ID,
        ColorId::class to FeatureIds.COLOR_ID,
        DeviceName::class to FeatureIds.DEVICE_NAME,
        HostNameCRC16::class to FeatureIds.HOST_NAME_CRC16,
        LeftDeviceSerialNumber::class to FeatureIds.LEFT_DEVICE_SERIAL_NUMBER,
        RightDeviceSerialNumber::class to FeatureIds.RIGHT_DEVICE_SERIAL_NUMBER,
        MacAddress::class to FeatureIds.MAC_ADDRESS,
        FirmwareVersion::class to FeatureIds.FIRMWARE_VERSION,
        LeftDeviceBatteryStatus::class to FeatureIds.LEFT_DEVICE_BATTERY_STATUS,
        RightDeviceBatteryStatus::class to FeatureIds.RIGHT_DEVICE_BATTERY_STATUS,
        FactoryReset::class to FeatureIds.FACTORY_RESET,
        HeadphoneAndMobileAppConnectionStatus::class to FeatureIds.HEADPHONE_AND_MOBILE_APP_CONNECTION_STATUS,
        AutoPowerOff::class to FeatureIds.AUTO_POWER_OFF,
        GameChatBalance::class to 20.toShort(),
        Anc::class to FeatureIds.ANC,
        Aa::class to FeatureIds.AA,
        Tt::class to FeatureIds.TT,
        AdaptiveAnc::class to FeatureIds.ADAPTIVE_ANC,
        SpatialSoundMode::class to FeatureIds.SPATIAL_SOUND_MODE,
        SpatialSoundScene::class to FeatureIds.SPATIAL_SOUND_SCENE,
        SideTone::class to FeatureIds.SIDETONE,

        AutoPlayPauseEnable::class to FeatureIds.AUTO_PLAY_PAUSE_ENABLE,
        SpatialSoundRecenter::class to FeatureIds.SPATIAL_SOUND_RECENTER,
        PairingStatus::class to FeatureIds.PAIRING_STATUS,
        HostType::class to FeatureIds.HOST_TYPE,
        TextMessageNotificationSetting::class to FeatureIds.TEXT_MESSAGE_NOTIFICATION_SETTING,
        SyncTime::class to FeatureIds.SYNC_TIME,
        HostBleMacAddress::class to FeatureIds.HOST_BLE_MAC_ADDRESS,
        HeadphoneAndDongleConnectionStatus::class to FeatureIds.HEADPHONE_AND_DONGLE_CONNECTION_STATUS,
        HeadphoneAndSmartTransmitterConnectionStatus::class to FeatureIds.HEADPHONE_AND_SMART_TRANSMITTER_CONNECTION_STATUS,
        FullFirmwareVersion::class to FeatureIds.FULL_FIRMWARE_VERSION,

        SpatialSoundAvailability::class to FeatureIds.SPATIAL_SOUND_AVAILABILITY,

        // BT
        ActiveAudioSource::class to FeatureIds.ACTIVE_AUDIO_SOURCE,
        GetPairedBtDevice::class to FeatureIds.GET_PAIRED_BT_DEVICE,
        BTPairingMode::class to FeatureIds.BT_PAIRING_MODE,

        // MIC
        MicAvailability::class to FeatureIds.MIC_AVAILABILITY,
        MicSignalStrength::class to FeatureIds.MIC_SIGNAL_STRENGTH,
        MicMute::class to FeatureIds.MIC_MUTE,
        MicVolume::class to FeatureIds.MIC_VOLUME,
        MicEffect::class to FeatureIds.MIC_EFFECT,

        // PSAP
        PsapStatus::class to FeatureIds.PSAP_STATUS,
        PsapBalance::class to FeatureIds.PSAP_BALANCE,
        PsapTotalGainLevel::class to FeatureIds.PSAP_TOTAL_GAIN_LEVEL,

        // Lighting
        LightingState::class to FeatureIds.LIGHTING_STATE,
        LightingInfoQuery::class to FeatureIds.LIGHTING_INFO_QUERY,
        LightingInfo::class to FeatureIds.LIGHTING_INFO,
        LightingInfoQuery2::class to FeatureIds.LIGHTING_INFO_QUERY_2,
        LightingInfo2::class to FeatureIds.LIGHTING_INFO_2,

        // eq
        EqInfoQuery::class to FeatureIds.EQ_INFO_QUERY,
        EqInfo::class to FeatureIds.EQ_INFO,
        GetDesignEqRawData::class to FeatureIds.GET_DESIGN_EQ_RAW_DATA,
        EqCurve::class to FeatureIds.EQ_CURVE,

        // Gesture
        LeftSwipeForward::class to FeatureIds.LEFT_SWIPE_FORWARD,
        LeftSwipeBackward::class to FeatureIds.LEFT_SWIPE_BACKWARD,
        RightSwipeForward::class to FeatureIds.RIGHT_SWIPE_FORWARD,
        RightSwipeBackward::class to FeatureIds.RIGHT_SWIPE_BACKWARD,
        LeftTap::class to FeatureIds.LEFT_TAP,
        LeftDoubleTap::class to FeatureIds.LEFT_DOUBLE_TAP,
        LeftTripleTap::class to FeatureIds.LEFT_TRIPLE_TAP,
        RightTap::class to FeatureIds.RIGHT_TAP,
        RightDoubleTap::class to FeatureIds.RIGHT_DOUBLE_TAP,
        RightTripleTap::class to FeatureIds.RIGHT_TRIPLE_TAP,
        LeftTapHold::class to FeatureIds.LEFT_TAP_HOLD,
        LeftDoubleTapHold::class to FeatureIds.LEFT_DOUBLE_TAP_HOLD,
        RightTapHold::class to FeatureIds.RIGHT_TAP_HOLD,
        RightDoubleTapHold::class to FeatureIds.RIGHT_DOUBLE_TAP_HOLD,

        Dial1::class to FeatureIds.DIAL_1,
        Dial2::class to FeatureIds.DIAL_2,
        Button1ShortPress::class to FeatureIds.BUTTON_1_SHORT_PRESS,
        Button1LongPress::class to FeatureIds.BUTTON_1_LONG_PRESS,
        Button1DoublePress::class to FeatureIds.BUTTON_1_DOUBLE_PRESS,
        Button2ShortPress::class to FeatureIds.BUTTON_2_SHORT_PRESS,
        Button2LongPress::class to FeatureIds.BUTTON_2_LONG_PRESS,
        Button2DoublePress::class to FeatureIds.BUTTON_2_DOUBLE_PRESS,

        // customized
        TotalPlaybackTime::class to FeatureIds.TOTAL_PLAYBACK_TIME,
        TotalPowerOnTime::class to FeatureIds.TOTAL_POWER_ON_TIME,

        CallStatus::class to FeatureIds.CALL_STATUS,

        CaseBatteryStatus::class to FeatureIds.CASE_BATTERY_STATUS,

        UsbStatus::class to FeatureIds.USB_STATUS,

        // audio
        AudioOperation::class to FeatureIds.AUDIO_OPERATION,
        AudioMuteStatus::class to FeatureIds.AUDIO_MUTE_STATUS,
        AudioVolume::class to FeatureIds.AUDIO_VOLUME,
        SongName::class to FeatureIds.SONG_NAME,
        ArtistName::class to FeatureIds.ARTIST_NAME,
        SongLyric::class to FeatureIds.SONG_LYRIC,
        AudioCodecSetting::class to FeatureIds.AUDIO_CODEC_SETTING,
        // radio
        CurrentFmRadioStationFrequency::class to FeatureIds.CURRENT_FM_RADIO_STATION_FREQUENCY,
        CurrentDabRadioStationId::class to FeatureIds.CURRENT_DAB_RADIO_STATION_ID,
        CurrentStationName::class to FeatureIds.CURRENT_STATION_NAME,
    )

    /**
     * Decodes one payload by its feature id and returns the value as Any, so the caller casts it
     * to the class it expects for that id. The byte array is wrapped as an input stream, then a
     * kotlinx.io Source, then a buffered Source. use closes that chain when decoding returns or
     * throws. An empty array still reaches the adapter as an exhausted source, and the result then
     * depends on that adapter. Bytes the adapter leaves unread are not checked, so a longer
     * payload than the adapter expects is accepted silently.
     */
    fun fromBytes(featureId: Short, bytes: ByteArray): Any = bytes.inputStream().asSource().buffered().use {
        // The lookup runs inside use, after the source is opened, so an unknown id still closes
        // the source while the IllegalArgumentException propagates. No bytes are read before this
        // check.
        val adapter = adaptersForFeatureIds[featureId]
            ?: throw IllegalArgumentException("Unsupported feature id: ${featureId.toInt()}")
        // The `!!` turns a null result from the adapter into a NullPointerException, so callers of
        // fromBytes never receive null. Any exception the adapter throws on short or malformed
        // input passes through unchanged.
        adapter.fromBytes(it)!!
    }

    /**
     * A non-inline lookup for callers that only hold a KClass at runtime, such as one taken from
     * an object with `::class`. It returns a star-projected adapter that the caller must cast
     * itself. An unregistered class throws a NullPointerException from `!!`, not the
     * IllegalArgumentException that fromBytes uses for unknown ids.
     */
    fun adapterForKClass(klazz: KClass<*>): Adapter<*> = adaptersForKClass[klazz]!!

    /**
     * T is reified, so T::class is the type named at the call site, not the runtime class of any
     * value. For example, adapter<Mtu>() returns the MtuAdapter instance from adaptersForKClass,
     * typed as Adapter<Mtu>. A type with no entry throws a NullPointerException from `!!` before
     * cast runs.
     */
    inline fun <reified T : Any> adapter(): Adapter<T> = adaptersForKClass[T::class]!!.cast()

    /**
     * Encodes only the payload, without any feature id. The adapter is chosen by the static type
     * T, so a value held in a variable of type Any resolves T to Any. In that case the lookup
     * fails with a NullPointerException even if the runtime class is registered. Call it with the
     * concrete feature type.
     */
    inline fun <reified T : Any> toBytes(data: T): ByteArray {
        // The ByteArrayOutputStream collects everything the adapter writes. Closing it has no
        // effect on its contents, so toByteArray inside the block still sees all the bytes. use
        // makes the block's last expression the return value.
        return ByteArrayOutputStream().use {
            // The buffered wrapper holds written bytes in its own buffer and passes them to the
            // output stream only when it is flushed. The wrapper is never closed here; it is only
            // flushed below.
            val sink = it.asSink().buffered()
            // The adapter appends its encoding of data to the sink. An exception here leaves the
            // block before the flush, so no partial array is returned.
            adapter<T>().toBytes(sink, data)
            // Moves the buffered bytes into the ByteArrayOutputStream. Without this step, bytes
            // still waiting in the sink's buffer would be missing from the array, which could be
            // empty for a small payload.
            sink.flush()
            // Returns a fresh copy of all bytes written, and this becomes the result of toBytes.
            it.toByteArray()
        }
    }

    /**
     * Builds a TeaFeature from two lookups that use different keys. The id is found by the runtime
     * class data::class, and the adapter, inside toBytes, is found by the static type T::class.
     * Both succeed only when T is the exact registered class. For example, toFeature<Any>(mtu)
     * finds FeatureIds.MTU but then fails in adapter<Any>() with a NullPointerException.
     */
    inline fun <reified T : Any> toFeature(data: T): TeaFeature {
        // The id is looked up before any encoding, so a class missing from featureIdForAdapters
        // throws a NullPointerException here and the adapter is never run.
        val featureId = featureIdForAdapters[data::class]!!
        // The payload is encoded through toBytes with the same T, then paired with the id just
        // found. The receiving side uses that id to choose a decoder in adaptersForFeatureIds.
        return TeaFeature(featureId, toBytes(data))
    }

    /**
     * The same as toFeature, called on the feature itself.
     */
    inline fun <reified T : Any> T.toTeaFeature(): TeaFeature = toFeature(this)

    /**
     * The same as toFeature.
     */
    inline fun <reified T : Any> cast(data: T): TeaFeature = toFeature(data)
}
