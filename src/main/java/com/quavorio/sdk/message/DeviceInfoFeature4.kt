/*
 * Catalogues the features the SDK can address. Each entry pairs an integer ID with a string tag
 * and the Kotlin type its value is expected to take. The IDs rise in blocks separated by gaps: 0
 * to 44 first, then blocks that start at values such as 3072, 3584, 7680 and 8064. No ID is used
 * twice, so the companion lookup turns a received integer back into exactly one entry or into
 * null. returnObjectType is built with typeOf, so it keeps generic arguments such as the element
 * type of List<EQSettings2>, which a plain class reference would drop.
 */
package com.quavorio.sdk.message

import androidx.annotation.Nullable
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * featureId is the only key getFeatureId matches on, so giving two entries the same ID would make
 * the later one unreachable by lookup. rw holds "rw" for every entry except
 * UnsupportedFeatureIDList, which holds "-". Each returnObjectType is computed once, when the enum
 * class is initialised.
 */
enum class DeviceInfoFeature4(val featureId: Int, val rw: String, val returnObjectType: KType) {
    /**
     * The value type of ID 0 refers back to this enum itself, as a List of DeviceInfoFeature4
     * entries.
     */
    UnsupportedFeatureIDList(0, "-", typeOf<List<DeviceInfoFeature4>>()),
    MTU(1, "rw", typeOf<Int>()),
    ContinuousPacketsMaximumCount(2, "rw", typeOf<Int>()),
    ContinuousPacketsMinimalTransmissionInterval(3, "rw", typeOf<Int>()),
    ProductID(4, "rw", typeOf<String>()),
    ColorID(5, "rw", typeOf<Int>()),
    DeviceName(6, "rw", typeOf<String>()),
    HostNameCRC(7, "rw", typeOf<String>()),
    LeftDeviceSerialNumber(8, "rw", typeOf<String>()),
    RightDeviceSerialNumber(9, "rw", typeOf<String>()),
    MACAddress(10, "rw", typeOf<String>()),
    SecondaryDeviceMACAddress(11, "rw", typeOf<String>()),
    FirmwareVersion(12, "rw", typeOf<String>()),
    /**
     * Both earbud battery entries share DeviceUnitBatteryInfo, while CaseBatteryStatus further
     * down uses BatteryInfo, so battery values are not all decoded into one type.
     */
    LeftDeviceBatteryStatus(13, "rw", typeOf<DeviceUnitBatteryInfo>()),
    RightDeviceBatteryStatus(14, "rw", typeOf<DeviceUnitBatteryInfo>()),
    FactoryReset(15, "rw", typeOf<Nullable>()),
    BTConnectionStatus(16, "rw", typeOf<Int>()),
    ManualPowerOff(17, "rw", typeOf<Int>()),
    AutoPowerOff(18, "rw", typeOf<AutoOffInfo>()),
    AutoStandby(19, "rw", typeOf<AutoStandByInfo>()),
    GameChatBalance(20, "rw", typeOf<GameChatBalanceInfo>()),
    LRBalance(21, "rw", typeOf<LRBalanceInfo>()),
    LEDBrightness(22, "rw", typeOf<LedBrightnessInfo>()),
    BatteryPresence(23, "rw", typeOf<Int>()),


    //ANC
    ANC(24, "rw", typeOf<AncSettings>()),
    AA(25, "rw", typeOf<AncSettings>()),
    TT(26, "rw", typeOf<AncSettings>()),
    /**
     * IDs 27 to 32 all share AdvanceAncSettings, while the three entries above them share
     * AncSettings. A reader of returnObjectType alone cannot tell the entries within either group
     * apart.
     */
    AdaptiveANC(27, "rw", typeOf<AdvanceAncSettings>()),
    TrueAdaptiveANC(28, "rw", typeOf<AdvanceAncSettings>()),
    LeakageCompensation(29, "rw", typeOf<AdvanceAncSettings>()),
    EarCanalCompensation(30, "rw", typeOf<AdvanceAncSettings>()),
    ANCAlwaysOn(31, "rw", typeOf<AdvanceAncSettings>()),
    AutoCompensation(32, "rw", typeOf<AdvanceAncSettings>()),
    SpatialSoundMode(33, "rw", typeOf<SpatialSoundWithHeadTrackingInfo>()),
    SpatialSoundScene(34, "rw", typeOf<Spatial3DInfo>()),
    Sidetone(35, "rw", typeOf<VoiceAwareInfo>()),
    LowEQCompensation(36, "rw", typeOf<Int>()),
    MaxVolumeLimit(37, "rw", typeOf<SafeSoundFeatureInfo>()),
    NoiseSuppression(38, "rw", typeOf<Int>()),
    AudioLimiter(39, "rw", typeOf<Int>()),
    HiRes(40, "rw", typeOf<Int>()),
    SoundEffect(41, "rw", typeOf<SoundEffectInfo>()),
    AutoPlayPauseEnable(42, "rw", typeOf<Boolean>()),
    SmartTalk(43, "rw", typeOf<SpeakToChatInfo>()),
    //Charging Pin Port Detect
    ChargingPinPortDetect(44, "rw", typeOf<ChargingPinPortDetectInfo>()),

    //MIC
    MicAvailability(3072, "rw", typeOf<MicNotificationInfo>()),
    MicSignalStrength(3073, "rw", typeOf<MicNotificationInfo>()),
    MicRealTimeVoiceGainFeedback(3074, "rw", typeOf<MicNotificationInfo>()),
    /**
     * The mic block splits by type: 3072 to 3074 use MicNotificationInfo and 3075 to 3077 use
     * MicSettingsInfo.
     */
    MicVoiceStatus(3075, "rw", typeOf<MicSettingsInfo>()),
    MicVoiceGainLevel(3076, "rw", typeOf<MicSettingsInfo>()),
    MicVoiceMode(3077, "rw", typeOf<MicSettingsInfo>()),
    //Multi-Lang Voice Prompts
    VoicePromptsStatus(3136, "rw", typeOf<MultiLangVoicePrompt>()),
    VoiceLanguage(3137, "rw", typeOf<MultiLangVoicePrompt>()),
    VoiceFileVersion(3138, "rw", typeOf<MultiLangVoicePrompt>()),
    //PSAP
    PSAPStatus(3200, "rw", typeOf<PSAPInfo>()),
    PSAPBalance(3201, "rw", typeOf<PSAPInfo>()),
    PSAPTotalGainLevel(3202, "rw", typeOf<PSAPInfo>()),
    //Silent Now
    SleepActiveStatus(3248, "rw", typeOf<SilentNowInfo>()),
    SleepSetting(3249, "rw", typeOf<SilentNowInfo>()),
    WakeupSetting(3250, "rw", typeOf<SilentNowInfo>()),
    SleepCountDownSetting(3251, "rw", typeOf<SilentNowInfo>()),
    AlarmRingTone(3252, "rw", typeOf<SilentNowInfo>()),
    //Lighting
    LightingState(3328, "rw", typeOf<LightFrameInfo>()),
    LEDGroupID(3329, "rw", typeOf<LightGroupInfo>()),
    LEDGroupStatus(3330, "rw", typeOf<LightGroupInfo>()),
    /**
     * Within the lighting block the types alternate, so LEDGroupAnimationSpeed and KeyFrameInfo
     * use LightKeyFrameInfo while their neighbours use LightGroupInfo or LightFrameInfo.
     */
    LEDGroupAnimationSpeed(3331, "rw", typeOf<LightKeyFrameInfo>()),
    NumberofKeyFrames(3332, "rw", typeOf<LightGroupInfo>()),
    KeyFrameInfo(3333, "rw", typeOf<LightKeyFrameInfo>()),
    RGBColorLooping(3456, "rw", typeOf<LightGroupInfo>()),
    LEDGroupIndividualState(3457, "rw", typeOf<LightGroupInfo>()),
    /**
     * GetAllLighting takes 3583, one below EQStatus at 3584. It is typed as a single
     * LightGroupInfo, not as a list.
     */
    GetAllLighting(3583, "rw", typeOf<LightGroupInfo>()),
    //EQ
    EQStatus(3584, "rw", typeOf<EQSettings2>()),
    EQCategoryID(3585, "rw", typeOf<EQSettings2>()),
    EQCategoryStatus(3586, "rw", typeOf<EQSettings2>()),
    EQCalibration(3587, "rw", typeOf<EQSettings2>()),
    EQSampleRate(3588, "rw", typeOf<EQSettings2>()),
    EQLeftTotalGain(3589, "rw", typeOf<EQSettings2>()),
    EQRightTotalGain(3590, "rw", typeOf<EQSettings2>()),
    EQBandCount(3591, "rw", typeOf<EQSettings2>()),
    EQBandInfo(3592, "rw", typeOf<EQSettings2>()),
    /**
     * GetAllEQ is the only EQ entry typed as a List. Code that casts by returnObjectType must
     * handle a list here and a single EQSettings2 for 3584 to 3592.
     */
    GetAllEQ(3711, "rw", typeOf<List<EQSettings2>>()),
    DynamicEQ(3712, "rw", typeOf<Int>()),
    CustomEQCount(3713, "rw", typeOf<Int>()),
    EQCurve(3714, "rw", typeOf<String>()),
    //Gesture Control
    LeftSwipeforward(3840, "rw", typeOf<Int>()),
    LeftSwipebackward(3841, "rw", typeOf<Int>()),
    RightSwipeforward(3842, "rw", typeOf<Int>()),
    RightSwipebackward(3843, "rw", typeOf<Int>()),
    LeftTap(3844, "rw", typeOf<Int>()),
    LeftDoubleTap(3845, "rw", typeOf<Int>()),
    LeftTripleTap(3846, "rw", typeOf<Int>()),
    RightTap(3847, "rw", typeOf<Int>()),
    RightDoubleTap(3848, "rw", typeOf<Int>()),
    RightTripleTap(3849, "rw", typeOf<Int>()),
    LeftTapHold(3850, "rw", typeOf<Int>()),
    LeftDoubleTapHold(3851, "rw", typeOf<Int>()),
    RightTapHold(3852, "rw", typeOf<Int>()),
    RightDoubleTapHold(3853, "rw", typeOf<Int>()),
    /**
     * IDs jump from 3853 to 3968 here. These entries and the bulk entries below stay Int-typed
     * like the gestures above them.
     */
    GameChatBalanceDial(3968, "rw", typeOf<Int>()),
    VolumeDial(3969, "rw", typeOf<Int>()),
    MicButtonShortPress(3970, "rw", typeOf<Int>()),
    MicButtonLongPress(3971, "rw", typeOf<Int>()),
    GetLeftAll(4092, "rw", typeOf<Int>()),
    GetRightAll(4093, "rw", typeOf<Int>()),
    ResetLeftAll(4094, "rw", typeOf<Int>()),
    ResetRightAll(4095, "rw", typeOf<Int>()),
    /**
     * TWSInfo at 4096 follows ResetRightAll at 4095 with no gap. The run then continues to 4109.
     */
    TWSInfo(4096, "rw", typeOf<TwsInfo>()),
    SmartTalkLatency(4097, "rw", typeOf<Int>()),
    InEarStatus(4098, "rw", typeOf<InEarInfo>()),
    SealingTestStatus(4099, "rw", typeOf<SealingInfo>()),
    EnvironmentNoiseCheck(4100, "rw", typeOf<EnvironmentNoiseInfo>()),
    EarTips(4101, "rw", typeOf<Int>()),
    EnhanceVolume(4102, "rw", typeOf<Int>()),
    SportsMode(4103, "rw", typeOf<Int>()),
    TotalPlaybackTime(4104, "rw", typeOf<Int>()),
    TotalPoweronTime(4105, "rw", typeOf<Int>()),

    FindMyBudsStatus(4106, "rw", typeOf<MyBudsInfo>()),


    CallStatus(4107, "rw", typeOf<Int>()),

    AutoPickupCall(4108, "rw", typeOf<Int>()),
    PrivateCallMode(4109, "rw", typeOf<StandAloneMicInfo>()),
    //PersoniFi
    PersoniFiMode(7680, "rw", typeOf<PersoniFi2Info>()),
    HearingTestMode(7681, "rw", typeOf<PersoniFi2Info>()),
    PersoniFiSetupFlow(7682, "rw", typeOf<PersoniFi2Info>()),
    HearingTestFileSide(7683, "rw", typeOf<PersoniFi2Info>()),
    HearingTestFileFrequency(7684, "rw", typeOf<PersoniFi2Info>()),
    SmartSwitch(7685, "rw", typeOf<SmartSwitchInfo>()),
    DongleFirmwareVersion(7686, "rw", typeOf<String>()),
    /**
     * A new block starts at 7936 after 7686. The firmware and MAC entries for the case are typed
     * String, like their earbud counterparts.
     */
    LaunchOTAMode(7936, "rw", typeOf<LaunchOTAModeInfo>()),
    CaseFirmwareVersion(7937, "rw", typeOf<String>()),

    CaseMACAddress(7938, "rw", typeOf<String>()),
    CaseBatteryStatus(7939, "rw", typeOf<BatteryInfo>()),
    CaseScreenBrightness(7940, "rw", typeOf<ChargingCaseDisplayInfo>()),
    CaseMessageNotification(7941, "rw", typeOf<ChargingCaseDisplayInfo>()),
    CaseActiveScreenSaverIndex(7942, "rw", typeOf<ChargingCaseDisplayInfo>()),
    CaseScreenSaverTime(7943, "rw", typeOf<ChargingCaseDisplayInfo>()),
    CaseMessagePreview(7944, "rw", typeOf<ChargingCaseDisplayInfo>()),
    CaseCustomizeScreenSaverCRC32(7945, "rw", typeOf<ChargingCaseDisplayInfo>()),
    CaseLanguage(7946, "rw", typeOf<ChargingCaseDisplayInfo>()),
    CaseUnlockIndicator(7947, "rw", typeOf<ChargingCaseDisplayInfo>()),
    CaseTabtoWake(7948, "rw", typeOf<ChargingCaseDisplayInfo>()),
    EarbudsLatestOnlineVersion(7949, "rw", typeOf<ChargingCaseDisplayInfo>()),
    CaseLatestOnlineVersion(7950, "rw", typeOf<ChargingCaseDisplayInfo>()),
    CaseFindMyBuds(7951, "rw", typeOf<ChargingCaseDisplayInfo>()),
    CaseScreenSize(7952, "rw", typeOf<ChargingCaseDisplayInfo>()),

    /**
     * The 17 page-config entries from 8064 to 8080 all share ChargingCaseFeatureInfo. Their IDs
     * are contiguous.
     */
    CaseAmbientSoundControlPageConfig(8064, "rw", typeOf<ChargingCaseFeatureInfo>()),
    CaseEqualizerPageConfig(8065, "rw", typeOf<ChargingCaseFeatureInfo>()),
    CaseSmartTalkPageConfig(8066, "rw", typeOf<ChargingCaseFeatureInfo>()),
    Case3DSpatialPageConfig(8067, "rw", typeOf<ChargingCaseFeatureInfo>()),
    CaseLowEQCompensationPageConfig(8068, "rw", typeOf<ChargingCaseFeatureInfo>()),
    CaseVoiceAwarePageConfig(8069, "rw", typeOf<ChargingCaseFeatureInfo>()),
    CaseAutoPlayPausePageConfig(8070, "rw", typeOf<ChargingCaseFeatureInfo>()),
    CaseSilentNowPageConfig(8071, "rw", typeOf<ChargingCaseFeatureInfo>()),
    DeviceinCasePageConfig(8072, "rw", typeOf<ChargingCaseFeatureInfo>()),
    CaseTimerPageConfig(8073, "rw", typeOf<ChargingCaseFeatureInfo>()),
    CaseLockScreenWallpaperPageConfig(8074, "rw", typeOf<ChargingCaseFeatureInfo>()),
    CaseNotificationPageConfig(8075, "rw", typeOf<ChargingCaseFeatureInfo>()),
    CaseFindMyBudsPageConfig(8076, "rw", typeOf<ChargingCaseFeatureInfo>()),
    CaseFlashlightPageConfig(8077, "rw", typeOf<ChargingCaseFeatureInfo>()),
    CaseMusicPlaybackPageConfig(8078, "rw", typeOf<ChargingCaseFeatureInfo>()),
    CaseScreenBrightnessPageConfig(8079, "rw", typeOf<ChargingCaseFeatureInfo>()),
    /**
     * The semicolon ends the constant list and is required before the companion object can be
     * declared.
     */
    CaseLanguagePageConfig(8080, "rw", typeOf<ChargingCaseFeatureInfo>());



    companion object {
        /**
         * Takes a raw integer ID and returns the matching entry, or null when no entry carries it.
         * For example, 3713 gives CustomEQCount, and 45 gives null because the IDs jump from 44
         * straight to 3072.
         */
        fun getFeatureId(featureId: Int): DeviceInfoFeature4? {
            // Scans the constants in declaration order, and values() builds a fresh array on each
            // call. Because IDs are unique, firstOrNull can only ever find one match.
            return DeviceInfoFeature4.values().firstOrNull { it.featureId == featureId }
        }
    }
}
