/*
 * Pairs each profile feature with a numeric code and a string key. Codes are grouped by tens: a
 * top-level entry sits on a multiple of ten, and its Sub entries take the following units, as
 * Equalizer 10 with SubEqualizerSelected 11 and SubEqualizerSettings 12. Keys are unique within a
 * group but repeat across groups, such as "status", "selected_id", "settings" and "level", so only
 * the code tells entries apart. No lookup by code or key is defined here.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse

/**
 * Both properties are fixed per entry and set only through this constructor.
 */
enum class FeatureType(
    val code:Int,
    val key:String
) {

    Equalizer(code = 10, key = "equalizer"),
    SubEqualizerSelected(code = 11, key = "selected_id"),
    SubEqualizerSettings(code = 12, key = "settings"),

    AscInfo(code = 20, key = "ambient_sound_control"),
    SubAscStatus(code = 21, key = "status"),
    SubAscAdaptiveAnc(code = 22, key = "adaptive_anc"),
    SubAscManualAdaptiveAncLevel(code = 23, key = "manual_adaptive_anc_level"),
    SubAscAmbientAwareLevel(code = 24, key = "ambient_aware_level"),
    SubAscEarCanalCompensation(code = 25, key = "ear_canal_compensation"),
    SubAscLeakageCompensation(code = 26, key = "leakage_compensation"),

    AutoPlayPauseInfo(code = 30, key = "auto_play_pause"),
    /**
     * This "status" key is the same string used by the ASC, sound balance, spatial sound,
     * microphone and lighting groups.
     */
    SubAutoPlayPauseStatus(code = 31, key = "status"),

    GameChatBalance(code = 40, key = "game_chat_balance"),
    SubGameChatBalanceLevel(code = 41, key = "level"),

    LeftRightSoundBalanceInfo(code = 50, key = "audio_voice_balance"),
    SubLeftRightSoundBalanceInfoStatus(code = 51, key = "status"),
    SubLeftRightSoundBalanceInfoLevel(code = 52, key = "level"),

    SpatialSoundInfo(code = 60, key = "spatial_sound"),
    SubSpatialSoundInfoStatus(code = 61, key = "status"),
    SubSpatialSoundInfoRoomSize(code = 62, key = "room_size"),
    SubSpatialSoundInfoHeadDiameter(code = 63, key = "head_diameter"),

    MicrophoneCombineInfo(code = 70, key = "microphone"),
    SubMicrophoneSideTone(code = 71, key = "sidetone"),
    SubMicrophoneStatus(code = 72, key = "status"),
    SubMicrophoneVolume(code = 73, key = "volume"),
    SubMicrophoneNoiseReduction(code = 74, key = "noise_reduction"),
    SubMicrophoneSoundEffect(code = 75, key = "sound_effect"),

    LightingCombineInfo(code = 80, key = "lighting"),
    SubLightStatus(code = 81, key = "status"),
    SubLightSelected(code = 82, key = "selected_id"),
    SubLightBrightness(code = 83, key = "brightness"),

    GestureInfo(code = 90, key = "gesture"),
    SubGestureInfoSettings(code = 91, key = "settings"),

    /**
     * The tens pattern carries past two digits: group 100 has Sub codes 101 and 102, and group 120
     * has 121.
     */
    Power(code = 100, key = "power"),
    SubPowerStandbyStatus(code = 101, key = "standby_status"),
    SubPowerAutoPowerOffLevel(code = 102, key = "auto_power_off_level"),

    VoiceAssistant(code = 110, key = "voice_assistant"),
    SubVoiceAssistantType(code = 111, key = "type"),

    SmartAudioGame(code = 120, key = "smart_audio_game"),
    SubSmartAudioGameMode(code = 121, key = "mode"),
}
