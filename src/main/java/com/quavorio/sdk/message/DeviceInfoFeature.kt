/*
 * Lists the device-information features. Each entry pairs a numeric feature id, an access string
 * of "R" or "RW", and the Kotlin type of the value it carries. getDeviceInfoFeature maps a numeric
 * id back to its entry and returns null when no entry matches.
 */
package com.quavorio.sdk.message

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Entries use PascalCase names, so the enum entry naming inspection is suppressed.
 */
@Suppress("EnumEntryName")
enum class DeviceInfoFeature(
    val featureId: Int,
    val rw: String,
    val returnObjectType: KType
) {
    /**
     * typeOf keeps nullability and generic arguments, so returnObjectType can be compared against
     * an expected KType at runtime.
     */
    DeviceName(0x01, "R", typeOf<String>()),
    ProductID(0x02, "R", typeOf<String>()),
    ColorID(0x03, "R", typeOf<String>()),
    MACAddress(0x04, "R", typeOf<String>()),
    FirmwareVersion(0x05, "R", typeOf<String>()),
    TWSChannelStatus(0x06, "R", typeOf<Int>()),
    CountryCode(0x07, "R", typeOf<String>()),
    SpeakToChatSmartTalk(0x08, "RW", typeOf<SpeakToChatInfo>()),
    ChargingCaseVer(0x09, "R", typeOf<String>()),
    DongleVer(0x0A, "R", typeOf<String>()),
    AutoOff(0x0B, "RW", typeOf<AutoOffInfo>()),
    SpatialSound(0x0C, "RW", typeOf<Spatial3DInfo>()),
    VoiceAwareSideTone(0x0D, "RW", typeOf<VoiceAwareInfo>()),
    MultiAI(0x0E, "RW", typeOf<Int>()),
    BTConnectionStatus(0x0F, "R", typeOf<Int>()),
    OTAUpgradeStatus(0x10, "R", typeOf<Int>()),
    AutoPlayPauseEnableStatus(0x11, "RW", typeOf<Boolean>()),
    InEarStatusIRTest(0x12, "R", typeOf<InEarInfo>()),
    SealingTestStatus(0x13, "R", typeOf<SealingInfo>()),
    SoundEffect(0x14, "RW", typeOf<SoundEffectInfo>()),
    DongleMicLEDBrightness(0x15, "RW", typeOf<LedBrightnessInfo>()),
    DongleWirelessMicVoiceGain(0x16, "RW", typeOf<MicSettingsInfo>()),
    EarBarTips(0x17, "RW", typeOf<Int>()),
    LowEQCompensation(0x18, "RW", typeOf<Int>()),
    HeadbandBatteryInfo(0x19, "R", typeOf<DeviceUnitBatteryInfo>()),
    TWSBatteryInfoLeftDevice(0x1A, "R", typeOf<DeviceUnitBatteryInfo>()),
    TWSBatteryInfoRightDevice(0x1B, "R", typeOf<DeviceUnitBatteryInfo>()),
    CaseBatteryInfo(0x1C, "R", typeOf<DeviceUnitBatteryInfo>()),
    MicBatteryLevel(0x1D, "R", typeOf<Int>()),
    DongleCaseBatteryLevel(0x1E, "R", typeOf<DeviceUnitBatteryInfo>()),
    CallStatus(0x1F, "R", typeOf<Int>()),
    SafeSoundStatus(0x20, "RW", typeOf<SafeSoundFeatureInfo>()),
    NoiseSuppressionStatus(0x21, "RW", typeOf<NoiseSuppressionInfo>()),
    ManualAncCompensation(0x22, "RW", typeOf<Int>()),
    AudioLimiter(0x23, "RW", typeOf<AudioLimiterFeatureInfo>()),
    SunGlassMode(0x24, "RW", typeOf<Int>()),
    ManualPowerOff(0x25, "RW", typeOf<Int>()),
    AutoPickupCall(0x26, "RW", typeOf<Int>()),
    PrivateCallMode(0x27, "RW", typeOf<StandAloneMicInfo>()),
    GameChatBalance(0x28, "RW", typeOf<GameChatBalanceInfo>()),
    /**
     * Declaration order does not follow id order: 0x3A and 0x3B come before 0x29, so ordinal and
     * featureId are unrelated.
     */
    EnhancedVolume(0x3A, "RW", typeOf<Int>()),
    HiRes(0x3B, "RW", typeOf<Int>()),
    TotalPlaybackTime(0x29, "RW", typeOf<Int>()),
    TotalPowerOnTime(0x2A, "RW", typeOf<Int>()),
    DynamicEQ(0x2B, "RW", typeOf<Int>()),
    SportsMode(0x2C, "RW", typeOf<Int>()),
    LiquidDetection(0x2D, "RW", typeOf<Int>()),
    SpatialSoundWithHeadTrancking(0x2E, "RW", typeOf<SpatialSoundWithHeadTrackingInfo>()),
    /**
     * Ids 0x2F through 0x39 have no entry, so looking them up returns null.
     */
    CustomEQCount(0x3C, "RW", typeOf<Int>()),
    SyncTimeFormat(0x3D, "RW", typeOf<SyncTimeDeviceFormatInfo>()),
    AuracastBroadcastPassword(0x3E, "RW", typeOf<String>()),
    HighQualityAuraCastBroadcast(0x3F, "RW", typeOf<Int>()),
    Heartbeat(0x40, "RW", typeOf<Int>());

    companion object {

        /**
         * Walks the entries in declaration order and returns the first whose featureId matches. No
         * two entries share an id, so at most one can match. For example, 0x3B yields HiRes and
         * 0x30 yields null.
         */
        fun getDeviceInfoFeature(featureId: Int): DeviceInfoFeature? {

            // values() builds a new array on each call, and the lookup is a linear scan over every
            // entry.
            DeviceInfoFeature.values().forEach { deviceInfoFeature ->
                if (deviceInfoFeature.featureId == featureId)
                    // forEach is inline, so this return exits getDeviceInfoFeature itself, not
                    // only the lambda.
                    return deviceInfoFeature
            }
            return null
        }
    }
}
