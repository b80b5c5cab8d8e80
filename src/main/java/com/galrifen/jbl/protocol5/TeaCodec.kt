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
 * Bridges typed feature values and their wire form. A feature is known by a Short id on the wire
 * and by its Kotlin class in code. The three maps below must list the same features with matching
 * pairs. A class missing from adaptersForKClass makes adapter() and toBytes throw. One missing
 * from featureIdForAdapters makes toFeature throw. An id missing from adaptersForFeatureIds makes
 * fromBytes reject it. Adding a feature therefore needs one entry in each map.
 */
object TeaCodec {

    /**
     * Unchecked cast: nothing is verified at runtime, so a wrong T surfaces later as a
     * ClassCastException inside the adapter. It is sound only because adaptersForKClass pairs each
     * class with the adapter for that same class. An entry that pairs a class with another
     * feature's adapter would break every caller that relies on it.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <T> Adapter<*>.cast(): Adapter<T> = this as Adapter<T>

    /**
     * Decoding table keyed by the on-wire feature id. Ids that are absent, such as 3, 11 or 17,
     * are rejected by fromBytes. mapOf keeps only the last value for a repeated key, so a
     * duplicate id silently replaces the earlier adapter instead of failing. toShort() wraps
     * values above 32767 to negative numbers. Every id listed here is below that, for example
     * 11618, so each converts unchanged. This map and featureIdForAdapters must give the same
     * number for each feature. Otherwise a value encoded by toFeature decodes with a different
     * adapter.
     */
    private val adaptersForFeatureIds: Map<Short, Adapter<*>> = mapOf(
        // Control & Query
        0.toShort() to UnsupportedFeatureIdListAdapter(),
        1.toShort() to MtuAdapter(),
        2.toShort() to AppAliveHeartbeatRequestFromDeviceAdapter(),

        4.toShort() to ProductIdAdapter(),
        5.toShort() to ColorIdAdapter(),
        6.toShort() to DeviceNameAdapter(),
        7.toShort() to HostNameCRC16Adapter(),
        8.toShort() to LeftDeviceSerialNumberAdapter(),
        9.toShort() to RightDeviceSerialNumberAdapter(),
        10.toShort() to MacAddressAdapter(),
        12.toShort() to FirmwareVersionAdapter(),
        13.toShort() to LeftDeviceBatteryStatusAdapter(),
        14.toShort() to RightDeviceBatteryStatusAdapter(),
        15.toShort() to FactoryResetAdapter(),
        16.toShort() to HeadphoneAndMobileAppConnectionStatusAdapter(),
        18.toShort() to AutoPowerOffAdapter(),
        20.toShort() to GameChatBalanceAdapter(),
        24.toShort() to AncAdapter(),
        25.toShort() to AaAdapter(),
        26.toShort() to TtAdapter(),
        27.toShort() to AdaptiveAncAdapter(),
        33.toShort() to SpatialSoundModeAdapter(),
        34.toShort() to SpatialSoundSceneAdapter(),
        35.toShort() to SideToneAdapter(),

        42.toShort() to AutoPlayPauseEnableAdapter(),
        45.toShort() to SpatialSoundRecenterAdapter(),
        46.toShort() to PairingStatusAdapter(),
        47.toShort() to HostTypeAdapter(),
        48.toShort() to TextMessageNotificationSettingAdapter(),
        49.toShort() to SyncTimeAdapter(),
        51.toShort() to HostBleMacAddressAdapter(),
        53.toShort() to HeadphoneAndDongleConnectionStatusAdapter(),
        54.toShort() to HeadphoneAndSmartTransmitterConnectionStatusAdapter(),
        60.toShort() to FullFirmwareVersionAdapter(),

        64.toShort() to SpatialSoundAvailabilityAdapter(),

        // BT
        2977.toShort() to ActiveAudioSourceAdapter(),
        2979.toShort() to GetPairedBtDeviceAdapter(),
        2981.toShort() to BTPairingModeAdapter(),

        // MIC
        3072.toShort() to MicAvailabilityAdapter(),
        3073.toShort() to MicSignalStrengthAdapter(),
        3075.toShort() to MicMuteAdapter(),
        3076.toShort() to MicVolumeAdapter(),
        3077.toShort() to MicEffectAdapter(),

        // PSAP
        3200.toShort() to PsapStatusAdapter(),
        3201.toShort() to PsapBalanceAdapter(),
        3202.toShort() to PsapTotalGainLevelAdapter(),

        // Lighting
        3328.toShort() to LightingStateAdapter(),
        3329.toShort() to LightingInfoQueryAdapter(),
        3330.toShort() to LightingInfoAdapter(),
        3331.toShort() to LightingInfoQuery2Adapter(),
        3332.toShort() to LightingInfo2Adapter(),

        // eq
        3585.toShort() to EqInfoQueryAdapter(),
        3586.toShort() to EqInfoAdapter(),
        3710.toShort() to GetDesignEqRawDataAdapter(),
        3711.toShort() to EqCurveAdapter(),

        // Gesture
        3840.toShort() to LeftSwipeForwardAdapter(),
        3841.toShort() to LeftSwipeBackwardAdapter(),
        3842.toShort() to RightSwipeForwardAdapter(),
        3843.toShort() to RightSwipeBackwardAdapter(),
        3844.toShort() to LeftTapAdapter(),
        3845.toShort() to LeftDoubleTapAdapter(),
        3846.toShort() to LeftTripleTapAdapter(),
        3847.toShort() to RightTapAdapter(),
        3848.toShort() to RightDoubleTapAdapter(),
        3849.toShort() to RightTripleTapAdapter(),
        3850.toShort() to LeftTapHoldAdapter(),
        3851.toShort() to LeftDoubleTapHoldAdapter(),
        3852.toShort() to RightTapHoldAdapter(),
        3853.toShort() to RightDoubleTapHoldAdapter(),

        3968.toShort() to Dial1Adapter(),
        3969.toShort() to Dial2Adapter(),
        3970.toShort() to Button1ShortPressAdapter(),
        3971.toShort() to Button1LongPressAdapter(),
        3972.toShort() to Button1DoublePressAdapter(),
        3973.toShort() to Button2ShortPressAdapter(),
        3974.toShort() to Button2LongPressAdapter(),
        3975.toShort() to Button2DoublePressAdapter(),

        // customized groups
        4104.toShort() to TotalPlaybackTimeAdapter(),
        4105.toShort() to TotalPowerOnTimeAdapter(),

        4107.toShort() to CallStatusAdapter(),

        7939.toShort() to CaseBatteryStatusAdapter(),

        8202.toShort() to UsbStatusAdapter(),

        // audio
        11584.toShort() to AudioOperationAdapter(),
        11585.toShort() to AudioMuteStatusAdapter(),
        11586.toShort() to AudioVolumeAdapter(),
        11587.toShort() to SongNameAdapter(),
        11588.toShort() to ArtistNameAdapter(),
        11589.toShort() to SongLyricAdapter(),
        11590.toShort() to AudioCodecSettingAdapter(),
        // radio
        11616.toShort() to CurrentFmRadioStationFrequencyAdapter(),
        11617.toShort() to CurrentDabRadioStationIdAdapter(),
        11618.toShort() to CurrentStationNameAdapter(),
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

    @PublishedApi
    internal val featureIdForAdapters: Map<KClass<*>, Short> = mapOf(
        // Control & Query
        UnsupportedFeatureIdList::class to 0.toShort(),
        Mtu::class to 1.toShort(),
        AppAliveHeartbeatRequestFromDevice::class to 2.toShort(),

        ProductId::class to 4.toShort(),
        ColorId::class to 5.toShort(),
        DeviceName::class to 6.toShort(),
        HostNameCRC16::class to 7.toShort(),
        LeftDeviceSerialNumber::class to 8.toShort(),
        RightDeviceSerialNumber::class to 9.toShort(),
        MacAddress::class to 10.toShort(),
        FirmwareVersion::class to 12.toShort(),
        LeftDeviceBatteryStatus::class to 13.toShort(),
        RightDeviceBatteryStatus::class to 14.toShort(),
        FactoryReset::class to 15.toShort(),
        HeadphoneAndMobileAppConnectionStatus::class to 16.toShort(),
        AutoPowerOff::class to 18.toShort(),
        GameChatBalance::class to 20.toShort(),
        Anc::class to 24.toShort(),
        Aa::class to 25.toShort(),
        Tt::class to 26.toShort(),
        AdaptiveAnc::class to 27.toShort(),
        SpatialSoundMode::class to 33.toShort(),
        SpatialSoundScene::class to 34.toShort(),
        SideTone::class to 35.toShort(),

        AutoPlayPauseEnable::class to 42.toShort(),
        SpatialSoundRecenter::class to 45.toShort(),
        PairingStatus::class to 46.toShort(),
        HostType::class to 47.toShort(),
        TextMessageNotificationSetting::class to 48.toShort(),
        SyncTime::class to 49.toShort(),
        HostBleMacAddress::class to 51.toShort(),
        HeadphoneAndDongleConnectionStatus::class to 53.toShort(),
        HeadphoneAndSmartTransmitterConnectionStatus::class to 54.toShort(),
        FullFirmwareVersion::class to 60.toShort(),

        SpatialSoundAvailability::class to 64.toShort(),

        // BT
        ActiveAudioSource::class to 2977.toShort(),
        GetPairedBtDevice::class to 2979.toShort(),
        BTPairingMode::class to 2981.toShort(),

        // MIC
        MicAvailability::class to 3072.toShort(),
        MicSignalStrength::class to 3073.toShort(),
        MicMute::class to 3075.toShort(),
        MicVolume::class to 3076.toShort(),
        MicEffect::class to 3077.toShort(),

        // PSAP
        PsapStatus::class to 3200.toShort(),
        PsapBalance::class to 3201.toShort(),
        PsapTotalGainLevel::class to 3202.toShort(),

        // Lighting
        LightingState::class to 3328.toShort(),
        LightingInfoQuery::class to 3329.toShort(),
        LightingInfo::class to 3330.toShort(),
        LightingInfoQuery2::class to 3331.toShort(),
        LightingInfo2::class to 3332.toShort(),

        // eq
        EqInfoQuery::class to 3585.toShort(),
        EqInfo::class to 3586.toShort(),
        GetDesignEqRawData::class to 3710.toShort(),
        EqCurve::class to 3711.toShort(),

        // Gesture
        LeftSwipeForward::class to 3840.toShort(),
        LeftSwipeBackward::class to 3841.toShort(),
        RightSwipeForward::class to 3842.toShort(),
        RightSwipeBackward::class to 3843.toShort(),
        LeftTap::class to 3844.toShort(),
        LeftDoubleTap::class to 3845.toShort(),
        LeftTripleTap::class to 3846.toShort(),
        RightTap::class to 3847.toShort(),
        RightDoubleTap::class to 3848.toShort(),
        RightTripleTap::class to 3849.toShort(),
        LeftTapHold::class to 3850.toShort(),
        LeftDoubleTapHold::class to 3851.toShort(),
        RightTapHold::class to 3852.toShort(),
        RightDoubleTapHold::class to 3853.toShort(),

        Dial1::class to 3968.toShort(),
        Dial2::class to 3969.toShort(),
        Button1ShortPress::class to 3970.toShort(),
        Button1LongPress::class to 3971.toShort(),
        Button1DoublePress::class to 3972.toShort(),
        Button2ShortPress::class to 3973.toShort(),
        Button2LongPress::class to 3974.toShort(),
        Button2DoublePress::class to 3975.toShort(),

        // customized
        TotalPlaybackTime::class to 4104.toShort(),
        TotalPowerOnTime::class to 4105.toShort(),

        CallStatus::class to 4107.toShort(),

        CaseBatteryStatus::class to 7939.toShort(),

        UsbStatus::class to 8202.toShort(),

        // audio
        AudioOperation::class to 11584.toShort(),
        AudioMuteStatus::class to 11585.toShort(),
        AudioVolume::class to 11586.toShort(),
        SongName::class to 11587.toShort(),
        ArtistName::class to 11588.toShort(),
        SongLyric::class to 11589.toShort(),
        AudioCodecSetting::class to 11590.toShort(),
        // radio
        CurrentFmRadioStationFrequency::class to 11616.toShort(),
        CurrentDabRadioStationId::class to 11617.toShort(),
        CurrentStationName::class to 11618.toShort(),
    )

    /**
     * Decodes one feature payload into its model object. The returned Any must be cast by the
     * caller according to featureId. The source wraps the whole array. Whatever the adapter reads
     * is decided by the adapter, including how it handles an empty array or a trailing byte.
     */
    fun fromBytes(featureId: Short, bytes: ByteArray): Any = bytes.inputStream().asSource().buffered().use {
        // The lookup runs inside use, so the source is closed even when the id is unknown. The
        // message prints the signed value, so an id above 32767 on the wire appears negative.
        val adapter = adaptersForFeatureIds[featureId]
            ?: throw IllegalArgumentException("Unsupported feature id: ${featureId.toInt()}")
        // An adapter that yields null makes this throw NullPointerException. Callers never receive
        // null from fromBytes.
        adapter.fromBytes(it)!!
    }

    /**
     * Non-generic lookup for callers that only have a KClass at runtime. An unregistered class
     * throws NullPointerException rather than returning null.
     */
    fun adapterForKClass(klazz: KClass<*>): Adapter<*> = adaptersForKClass[klazz]!!

    /**
     * Typed lookup by the reified T. It throws NullPointerException when T::class is not a key,
     * for example when T is an interface shared by several features.
     */
    inline fun <reified T : Any> adapter(): Adapter<T> = adaptersForKClass[T::class]!!.cast()

    /**
     * The adapter is chosen by the reified static type T, not by the runtime class of data.
     * Calling this with T as a supertype or interface that is not itself a key of
     * adaptersForKClass throws NullPointerException, even when the runtime class is registered.
     */
    inline fun <reified T : Any> toBytes(data: T): ByteArray {
        // Closing a ByteArrayOutputStream has no effect, so use here only scopes the stream. The
        // array is still readable after the block.
        return ByteArrayOutputStream().use {
            val sink = it.asSink().buffered()
            // Encoding writes through the buffered sink that wraps the byte stream. The adapter
            // decides how many bytes one value takes.
            adapter<T>().toBytes(sink, data)
            sink.flush()
            it.toByteArray()
        }
    }

    /**
     * The id is looked up from the runtime class of data, while toBytes picks its adapter from the
     * static type T. The two agree only when T is the concrete feature class. With that class
     * registered in both adaptersForKClass and featureIdForAdapters, the id and payload describe
     * the same feature. Otherwise this throws NullPointerException.
     */
    inline fun <reified T : Any> toFeature(data: T): TeaFeature {
        // The !! turns an unregistered class into a NullPointerException here, before any bytes
        // are encoded.
        val featureId = featureIdForAdapters[data::class]!!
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
