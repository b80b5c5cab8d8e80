/*
 * Enumerates analytics counters and durations, each keyed by a numeric featureId, with an access
 * string and the KType of its value. getFeatureId maps a raw id back to its constant by scanning
 * every entry, giving null for any id not listed. Ids run densely from 0x00 to 0x2C, then in
 * sparse blocks from 0xC00 to 0xF0D.
 */
package com.quavorio.sdk.message

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Every entry records its value type as typeOf<Int>(), so callers reading returnObjectType always
 * get the KType of Int.
 */
enum class DeviceAnalyticsFeature4(val featureId: Int, val rw: String, val returnObjectType: KType) {
    /** === LowBattery === **/
    LowBattWarningTimesL(0x00, "-", typeOf<Int>()),
    /**
     * The entry above is marked "-" for rw, while this one and every later entry use "rw".
     */
    LowBattWarningTimesR(0x01, "rw", typeOf<Int>()),
    LowBattWarningTimesHeadband(0x02, "rw", typeOf<Int>()),

    /** === GestureFunctionality ===  Playback: Play/Pause **/
    PlayPauseTimes(0x03, "rw", typeOf<Int>()),
    VolumeChangeByGestureTimes(0x04, "rw", typeOf<Int>()),
    /** === VolumeKeyFunctionality === **/
    VolumeChangeByAvrcpTimes(0x05, "rw", typeOf<Int>()),
    /** === PreviousNextFunctionality === **/
    PrevNextTimes(0x06, "rw", typeOf<Int>()),
    /** === BT Pairing ===  **/
    ManualPairingTimes(0x07, "rw", typeOf<Int>()),
    /** === PowerOn Duration === **/
    PowerOnDurationTWS(0x08, "rw", typeOf<Int>()),
    PowerOnDurationSingleL(0x09, "rw", typeOf<Int>()),
    PowerOnDurationSingleR(0x0A, "rw", typeOf<Int>()),
    PowerOnDurationHeadband(0x0B, "rw", typeOf<Int>()),
    /** === Play Time Duration === **/
    PlaytimeDurationTWS(0x0C, "rw", typeOf<Int>()),
    PlaytimeDurationSingleL(0x0D, "rw", typeOf<Int>()),
    PlaytimeDurationSingleR(0x0E, "rw", typeOf<Int>()),
    PlaytimeDurationHeadband(0x0F, "rw", typeOf<Int>()),
    /** === VoiceCallMode Duration === **/
    VoicecallDurationTWS(0x10, "rw", typeOf<Int>()),
    VoicecallDurationSingleL(0x11, "rw", typeOf<Int>()),
    VoicecallDurationSingleR(0x12, "rw", typeOf<Int>()),
    VoicecallDurationHeadband(0x13, "rw", typeOf<Int>()),
    /** === VA === **/
    //This address is used to store the VA activation times.
    VAActivityTimes(0x14, "rw", typeOf<Int>()),
    NativeVATimes(0x15, "rw", typeOf<Int>()),
    GVATimes(0x16, "rw", typeOf<Int>()),
    AMATimes(0x17, "rw", typeOf<Int>()),
    XiaoweiTimes(0x18, "rw", typeOf<Int>()),
    /** === Ambient Sound Control Mode Duration === **/
    AmbientSoundControlOffDuration(0x19, "rw", typeOf<Int>()),
    ANCDuration(0x1A, "rw", typeOf<Int>()),
    AADuration(0x1B, "rw", typeOf<Int>()),
    TTDuration(0x1C, "rw", typeOf<Int>()),
    /** === 4 Product Mode Duration === **/
    DurationAudioMode(0x1D, "rw", typeOf<Int>()),
    DurationVideoMode(0x1E, "rw", typeOf<Int>()),
    DurationGameMode(0x1F, "rw", typeOf<Int>()),
    DurationNormalMode(0x20, "rw", typeOf<Int>()),
    /** === Voice Aware Active Duration === **/
    DurationVoiceAwareOff(0x21, "rw", typeOf<Int>()),
    DurationVoiceAwareHigh(0x22, "rw", typeOf<Int>()),
    DurationVoiceAwareMid(0x23, "rw", typeOf<Int>()),
    DurationVoiceAwareLow(0x24, "rw", typeOf<Int>()),
    /** === Counter === **/
    SilentNowTimes(0x25, "rw", typeOf<Int>()),
    AutoOffTimes(0x26, "rw", typeOf<Int>()),
    AutoWakeupTimes(0x27, "rw", typeOf<Int>()),
    /** === AutoPlayPause === **/
    AutoPlayPauseTimes(0x28, "rw", typeOf<Int>()),
    AIOTATimes(0x29, "rw", typeOf<Int>()),
    SpeakToChatTimes(0x2A, "rw", typeOf<Int>()),
    AutoStandbyTimes(0x2B, "rw", typeOf<Int>()),

    /**  === Spatial Sound === **/
    DurationSpatialSoundOff(0x2C, "rw", typeOf<Int>()),
    /**
     * Ids jump from 0x2C to 0xC00, so getFeatureId with any value from 0x2D to 0xBFF returns null.
     */
    DurationSpatialSoundMusic(0xC00, "rw", typeOf<Int>()),
    DurationSpatialSoundMovie(0xC01, "rw", typeOf<Int>()),
    DurationSpatialSoundGame(0xC02, "rw", typeOf<Int>()),
    /**   === PSAP === **/
    PsapPlayDuration(0xC03, "rw", typeOf<Int>()),
    /**   === Non Balance === **/
    NonBalancePlayDuration(0xC04, "rw", typeOf<Int>()),
    /**   === Headphone EQ === **/
    headphoneEQ0(0xC05, "rw", typeOf<Int>()),
    /**
     * The EQ ids come in separate blocks: 0xC40–0xC42, 0xC80–0xC82, 0xCB0–0xCB4, 0xD00–0xD03, then
     * single ids up to 0xE08, with gaps between them that match no entry.
     */
    headphoneEQ1(0xC40, "rw", typeOf<Int>()),
    headphoneEQ2(0xC41, "rw", typeOf<Int>()),
    headphoneEQ3(0xC42, "rw", typeOf<Int>()),
    headphoneEQ4(0xC80, "rw", typeOf<Int>()),
    headphoneEQ5(0xC81, "rw", typeOf<Int>()),
    headphoneEQ6(0xC82, "rw", typeOf<Int>()),
    headphoneEQ7(0xCB0, "rw", typeOf<Int>()),
    headphoneEQ8(0xCB1, "rw", typeOf<Int>()),
    headphoneEQ9(0xCB2, "rw", typeOf<Int>()),
    headphoneEQ10(0xCB3, "rw", typeOf<Int>()),
    headphoneEQ11(0xCB4, "rw", typeOf<Int>()),
    headphoneEQ12(0xD00, "rw", typeOf<Int>()),
    headphoneEQ13(0xD01, "rw", typeOf<Int>()),
    headphoneEQ14(0xD02, "rw", typeOf<Int>()),
    headphoneEQ15(0xD03, "rw", typeOf<Int>()),
    /**
     * The name suffix jumps from 15 to 101 while the id moves only from 0xD03 to 0xD05; the suffix
     * does not encode the id.
     */
    headphoneEQ101(0xD05, "rw", typeOf<Int>()),
    headphoneEQ102(0xD80, "rw", typeOf<Int>()),
    headphoneEQ103(0xD81, "rw", typeOf<Int>()),
    headphoneEQ104(0xDFF, "rw", typeOf<Int>()),
    headphoneEQ105(0xE00, "rw", typeOf<Int>()),
    headphoneEQ106(0xE01, "rw", typeOf<Int>()),
    headphoneEQ107(0xE02, "rw", typeOf<Int>()),
    headphoneEQ108(0xE03, "rw", typeOf<Int>()),
    headphoneEQ201(0xE05, "rw", typeOf<Int>()),
    headphoneEQ202(0xE06, "rw", typeOf<Int>()),
    headphoneEQ230(0xE08, "rw", typeOf<Int>()),
    /**
     * The Case entries start at 0xE7F and continue at 0xE80–0xE82, then 0xF00–0xF0D without gaps.
     */
    CasePlayPauseTimes(0xE7F, "rw", typeOf<Int>()),
    CaseFastForwardTimes(0xE80, "rw", typeOf<Int>()),
    CaseFastBackwardTimes(0xE81, "rw", typeOf<Int>()),
    CaseVolumeUpDownTimes(0xE82, "rw", typeOf<Int>()),

    CaseASCActionTimes(0xF00, "rw", typeOf<Int>()),
    CaseSpatialSoundActionTimes(0xF01, "rw", typeOf<Int>()),
    CaseEQActionTimes(0xF02, "rw", typeOf<Int>()),
    CaseTimerSettingActionTimes(0xF03, "rw", typeOf<Int>()),
    CaseAdjustBrightnessTimes(0xF04, "rw", typeOf<Int>()),

    CaseChangeWallpaperTimes(0xF05, "rw", typeOf<Int>()),
    CaseChangeVoicewareTimes(0xF06, "rw", typeOf<Int>()),
    CaseChangeAutoPlayPauseTimes(0xF07, "rw", typeOf<Int>()),
    CaseChangeSilentNowTimes(0xF08, "rw", typeOf<Int>()),
    CaseChangeMessageSettingTimes(0xF09, "rw", typeOf<Int>()),
    CaseFindMyBudsTimes(0xF0A, "rw", typeOf<Int>()),

    CaseFlashLightTimes(0xF0B, "rw", typeOf<Int>()),
    CaseCallActionTimes(0xF0C, "rw", typeOf<Int>()),
    CaseUnlockActionTimes(0xF0D, "rw", typeOf<Int>());

    companion object {
        /**
         * Walks values() in declaration order and returns the first match; no two shown entries
         * share an id, so the result is unique. For example 0x1A gives ANCDuration and 0xC06 gives
         * null.
         */
        fun getFeatureId(featureId: Int): DeviceAnalyticsFeature4? {
            for (feature in values()) {
                if (feature.featureId == featureId) {
                    return feature
                }
            }
            return null
        }
    }
}
