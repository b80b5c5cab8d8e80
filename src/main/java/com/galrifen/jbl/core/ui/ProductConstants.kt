/*
 * Holds string constants in three groups (card types, item types and feature types), each spelled
 * exactly as its own name; as const val, every value is inlined wherever it is used.
 */
package com.galrifen.jbl.core.ui

object ProductConstants {
    /* UX Card type */
    const val AscCard: String = "AscCard"
    /**
     * The three variants after AscCard are separate strings, so comparing against AscCard matches
     * none of them.
     */
    const val AscCardNoAnc: String = "AscCardNoAnc"
    const val AscCardNoTT: String = "AscCardNoTT"
    const val AscCardNoAA: String = "AscCardNoAA"
    const val EQCard: String = "EQCard"
    const val SoundEffectCard: String = "SoundEffectCard"
    const val SpatialSoundCard: String = "SpatialSoundCard"
    const val SafeSoundCard: String = "SafeSoundCard"
    const val MicrophoneCard: String = "MicrophoneCard"
    const val SideToneCard: String = "SideToneCard"
    const val NoiseSuppressionCard: String = "NoiseSuppressionCard"
    const val AutoPlayPauseCard: String = "AutoPlayPauseCard"
    const val CheckMyBestFitCard: String = "CheckMyBestFitCard"
    const val LedBrightnessCard: String = "LedBrightnessCard"
    const val LightingCard: String = "LightingCard"
    const val FindMyBudCard: String = "FindMyBudCard"
    const val AudioSourceCard: String = "AudioSourceCard"
    const val GestureCard: String = "GestureCard"
    const val PowerSavingCard: String = "PowerSavingCard"
    const val VoicePromptCard: String = "VoicePromptCard"
    const val SupportCard: String = "SupportCard"
    const val VoiceAssistantCard: String = "VoiceAssistantCard"
    const val SmartGamingAudioCard: String = "SmartGamingAudioCard"
    const val LeftRightBalanceCard: String = "LeftRightBalanceCard"
    const val DonglePairingCard: String = "DonglePairingCard"
    const val ManualPairingCard: String = "ManualPairingCard"

    /* UX Item type */
    const val ANC: String = "ANC"
    /**
     * GameChatBalance here and GameChatBalanceFeature below are distinct values, so code matching
     * an item type must not use the feature-type constant.
     */
    const val GameChatBalance: String = "GameChatBalance"
    const val AutoPowerOff: String = "AutoPowerOff"
    const val BatterChargingFeature: String = "BatterChargingFeature"

    /* UX Feature type */
    const val GameChatBalanceFeature: String = "GameChatBalanceFeature"
    /**
     * SideToneFeature differs from SideToneCard and NoiseSuppressionFeature from
     * NoiseSuppressionCard, so card and feature lookups use separate keys.
     */
    const val SideToneFeature: String = "SideToneFeature"
    const val NoiseSuppressionFeature: String = "NoiseSuppressionFeature"
    const val MicrophoneAvailabilityFeature: String = "MicrophoneAvailabilityFeature"
    const val MicGainFeature: String = "MicGainFeature"
    const val DeviceUsageFeature: String = "DeviceUsageFeature"
}
