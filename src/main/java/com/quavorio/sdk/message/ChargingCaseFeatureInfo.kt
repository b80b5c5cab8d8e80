/*
 * Holds a charging case's feature settings as a mutable data class. Each feature field is an Int
 * that starts at -1, the case software version and BLE address are nullable strings, and the
 * nested enum gives each feature an integer key.
 */
package com.quavorio.sdk.message

/**
 * Every property is a var with a default, so an instance can be built empty and filled in one
 * field at a time; data-class equality compares all of them, including the map.
 */
data class ChargingCaseFeatureInfo(
    var ambientSoundControl: Int = -1,
    var equalizer: Int = -1,
    var speakToChat: Int = -1, //Smart Talk
    var spatial3D: Int = -1,
    var lowEQCompensation: Int = -1,
    var voiceAware: Int = -1,
    var autoPlayPause: Int = -1,
    var silentNow: Int = -1,
    var earbudsInCase: Int = -1,
    var timer: Int = -1,
    var lockScreenWallpaper: Int = -1,
    var notification: Int = -1,
    var findMyBuds: Int = -1,
    var flashLight: Int = -1,
    var musicPlayback: Int = -1,
    var volumeControl: Int = -1,
    var screenBrightness: Int = -1,

    var caseSoftwareVersion: String? = null,
    var caseBleAddress: String? = null,

    var language : Int = -1,

    var map: MutableMap<Int, MutableMap<FeatureShutcut, Int>?>? = null

) {
    /**
     * The keys are distinct: features run from 0x1 to 0x14, case details and Language sit at 0xC0
     * to 0xC2, and Invalid is 0xFF.
     */
    enum class FeatureShutcut(val key: Int) {
        AmbientSoundControl(0x1),
        Equalizer(0x2),
        SpeakToChatSmartTalk(0x3),
        Spatial_3D(0x4),
        LowEQCompensation(0x5),
        VoiceAware(0x6),
        AutoPlayPause(0x7),
        SilentNow(0x8),
        HeadphoneDeviceInCase(0x9),
        Timer(0xA),
        LockScreenWallpaper(0xB),
        Notification(0xC),
        FindMyBuds(0xD),
        Flashlight(0xE),
        MusicPlayback(0xF),
        VolumeControl(0x10),
        ScreenBrightness(0x11),
        EarTipsSoundSettings(0x12),
        Hour24Time(0x13),
        AudioSource(0x14),
        CaseFirmwareVersion(0xC0),
        CaseBleAddress(0xC1),
        Language(0xC2),
        Invalid(0xFF)
    }
}
