/*
 * Answers whether a device model supports a given setting by looking it up in fixed tables.
 * Several private feature maps each list the features one group of models supports, and every
 * entry is marked true. featureConfig points each PID string at one of these maps, so several PIDs
 * can share one map instance. support is the only entry point: it finds the PID's map and then the
 * feature inside it, and it treats a missing PID or a missing feature as unsupported. Nothing here
 * changes after initialisation, so lookups need no setup and no call order.
 */
package com.galrifen.jbl.core.data.repository.userprofile.config

import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType

/**
 * A static object providing feature support configuration for various device models.
 *
 * This object maps device Product IDs (PIDs) to a set of [FeatureType]s,
 * each with a boolean indicating whether the feature is supported by that specific model.
 *
 * The [support] function is the primary way to query this configuration.
 */
object SupportFeatureTypeConfig {

    // region Predefined Feature Sets
    // Private feature maps for reuse and readability.

    private val TWS_SUPPORT_FEATURE_MAP = mapOf(
        // Main Categories
        FeatureType.Equalizer to true,
        FeatureType.MicrophoneCombineInfo to true,
        FeatureType.AscInfo to true,
        FeatureType.Power to true,
        FeatureType.AutoPlayPauseInfo to true,
        // Sub Items
        FeatureType.SubEqualizerSelected to true,
        FeatureType.SubEqualizerSettings to true,
        FeatureType.SubMicrophoneSideTone to true,
        FeatureType.SubLeftRightSoundBalanceInfoStatus to true,
        FeatureType.SubLeftRightSoundBalanceInfoLevel to true,
        FeatureType.SubAscStatus to true,
        FeatureType.SubAscAdaptiveAnc to true,
        FeatureType.SubAscAmbientAwareLevel to true,
        FeatureType.SubAscManualAdaptiveAncLevel to true,
        FeatureType.SubAscLeakageCompensation to true,
        FeatureType.SubAscEarCanalCompensation to true,
        FeatureType.SubAscLeakageCompensation to true,
        FeatureType.SubPowerStandbyStatus to true,
        FeatureType.SubPowerAutoPowerOffLevel to true,
        FeatureType.SubAutoPlayPauseStatus to true
    )

    /**
     * Compared with the TWS set, this one adds GestureInfo and its settings sub item. It drops
     * AutoPlayPauseInfo, standby status and every ASC sub item except SubAscStatus. Features are
     * left out rather than mapped to false, and support treats both the same way.
     */
    private val TWS_AIR_SUPPORT_FEATURE_MAP = mapOf(
        // Main Categories
        FeatureType.Equalizer to true,
        FeatureType.MicrophoneCombineInfo to true,
        FeatureType.AscInfo to true,
        FeatureType.Power to true,
        FeatureType.GestureInfo to true,
        // Sub-Items
        FeatureType.SubEqualizerSelected to true,
        FeatureType.SubEqualizerSettings to true,
        FeatureType.SubMicrophoneSideTone to true,
        FeatureType.SubLeftRightSoundBalanceInfoStatus to true,
        FeatureType.SubLeftRightSoundBalanceInfoLevel to true,
        FeatureType.SubAscStatus to true,
        FeatureType.SubPowerAutoPowerOffLevel to true,
        FeatureType.SubGestureInfoSettings to true
    )

    /**
     * This set has no AscInfo, so support returns false for AscInfo and for every SubAsc item on
     * the four PIDs mapped here. It matches the Q650S set minus SubMicrophoneStatus.
     */
    private val Q360S_SUPPORT_FEATURE_MAP = mapOf(
        // Main Categories
        FeatureType.Equalizer to true,
        FeatureType.MicrophoneCombineInfo to true,
        FeatureType.Power to true,
        FeatureType.GestureInfo to true,
        // Sub-Items
        FeatureType.SubEqualizerSelected to true,
        FeatureType.SubEqualizerSettings to true,
        FeatureType.SubMicrophoneSideTone to true,
        FeatureType.SubPowerAutoPowerOffLevel to true,
        FeatureType.SubGestureInfoSettings to true
    )

    /**
     * Adds spatial sound and lighting to the headset features. Each sub item sits beside its main
     * category, but support checks each key on its own. Removing a main category here would
     * therefore not disable its sub items.
     */
    private val Q910S_SUPPORT_FEATURE_MAP = mapOf(
        // Main Categories
        FeatureType.Equalizer to true,
        FeatureType.SpatialSoundInfo to true,
        FeatureType.MicrophoneCombineInfo to true,
        FeatureType.LightingCombineInfo to true,
        FeatureType.AscInfo to true,
        FeatureType.Power to true,
        FeatureType.GestureInfo to true,
        // Sub-Items
        FeatureType.SubEqualizerSelected to true,
        FeatureType.SubEqualizerSettings to true,
        FeatureType.SubSpatialSoundInfoStatus to true,
        FeatureType.SubMicrophoneSideTone to true,
        FeatureType.SubLightStatus to true,
        FeatureType.SubLightSelected to true,
        FeatureType.SubAscStatus to true,
        FeatureType.SubPowerAutoPowerOffLevel to true,
        FeatureType.SubGestureInfoSettings to true
    )

    /**
     * Same entries as the Q520S set below. They are kept as separate maps, so editing one leaves
     * the other PIDs unchanged.
     */
    private val Q650S_SUPPORT_FEATURE_MAP = mapOf(
        // Main Categories
        FeatureType.Equalizer to true,
        FeatureType.MicrophoneCombineInfo to true,
        FeatureType.Power to true,
        FeatureType.GestureInfo to true,
        // Sub-Items
        FeatureType.SubEqualizerSelected to true,
        FeatureType.SubEqualizerSettings to true,
        FeatureType.SubMicrophoneSideTone to true,
        FeatureType.SubMicrophoneStatus to true,
        FeatureType.SubPowerAutoPowerOffLevel to true,
        FeatureType.SubGestureInfoSettings to true
    )

    /**
     * The Q910S set plus SubMicrophoneStatus and SubGameChatBalanceLevel; no other map lists
     * SubGameChatBalanceLevel.
     */
    private val Q950S_SUPPORT_FEATURE_MAP = mapOf(
        // Main Categories
        FeatureType.Equalizer to true,
        FeatureType.SpatialSoundInfo to true,
        FeatureType.MicrophoneCombineInfo to true,
        FeatureType.LightingCombineInfo to true,
        FeatureType.AscInfo to true,
        FeatureType.Power to true,
        FeatureType.GestureInfo to true,
        // Sub-Items
        FeatureType.SubEqualizerSelected to true,
        FeatureType.SubEqualizerSettings to true,
        FeatureType.SubSpatialSoundInfoStatus to true,
        FeatureType.SubMicrophoneSideTone to true,
        FeatureType.SubMicrophoneStatus to true,
        FeatureType.SubLightStatus to true,
        FeatureType.SubLightSelected to true,
        FeatureType.SubAscStatus to true,
        FeatureType.SubPowerAutoPowerOffLevel to true,
        FeatureType.SubGestureInfoSettings to true,
        FeatureType.SubGameChatBalanceLevel to true
    )

    /**
     * The only set without Equalizer, so support reports no equalizer features for its PID. Its
     * microphone and light entries are volume, noise reduction, sound effect and brightness,
     * rather than the side tone and light selection the headset sets use.
     */
    private val STREAM_WIRELESS_MOBILE_SUPPORT_FEATURE_MAP = mapOf(
        // Main Categories
        FeatureType.MicrophoneCombineInfo to true,
        FeatureType.LightingCombineInfo to true,
        FeatureType.Power to true,
        // Sub Item
        FeatureType.SubMicrophoneVolume to true,
        FeatureType.SubMicrophoneNoiseReduction to true,
        FeatureType.SubMicrophoneSoundEffect to true,
        FeatureType.SubLightStatus to true,
        FeatureType.SubLightBrightness to true,
        FeatureType.SubPowerAutoPowerOffLevel to true
    )

    /**
     * Only PID 218e uses this set, and its entries match the Q650S set.
     */
    private val Q520S_SUPPORT_FEATURE_MAP = mapOf(
        // Main Categories
        FeatureType.Equalizer to true,
        FeatureType.MicrophoneCombineInfo to true,
        FeatureType.Power to true,
        FeatureType.GestureInfo to true,
        // Sub-Items
        FeatureType.SubEqualizerSelected to true,
        FeatureType.SubEqualizerSettings to true,
        FeatureType.SubMicrophoneSideTone to true,
        FeatureType.SubMicrophoneStatus to true,
        FeatureType.SubPowerAutoPowerOffLevel to true,
        FeatureType.SubGestureInfoSettings to true
    )

    // endregion

    // region Device Feature Mapping
    /**
     * The master map that associates each supported device Product ID (PID) with its feature configuration.
     */
    private val featureConfig: Map<String, Map<FeatureType, Boolean>> = mapOf(
        "207d" to TWS_SUPPORT_FEATURE_MAP,
        "207e" to TWS_SUPPORT_FEATURE_MAP,
        "20bd" to TWS_AIR_SUPPORT_FEATURE_MAP,
        "2113" to Q360S_SUPPORT_FEATURE_MAP,
        "20ac" to Q360S_SUPPORT_FEATURE_MAP,
        "20a6" to Q360S_SUPPORT_FEATURE_MAP,
        "2145" to Q360S_SUPPORT_FEATURE_MAP,
        "2089" to Q910S_SUPPORT_FEATURE_MAP,
        "209e" to Q910S_SUPPORT_FEATURE_MAP,
        "20a3" to Q910S_SUPPORT_FEATURE_MAP,
        "2149" to Q910S_SUPPORT_FEATURE_MAP,
        "2126" to Q650S_SUPPORT_FEATURE_MAP,
        "213d" to Q650S_SUPPORT_FEATURE_MAP,
        "2128" to Q950S_SUPPORT_FEATURE_MAP,
        "2140" to Q950S_SUPPORT_FEATURE_MAP,
        "20ed" to STREAM_WIRELESS_MOBILE_SUPPORT_FEATURE_MAP,
        "218e" to Q520S_SUPPORT_FEATURE_MAP
    )
    // endregion

    // region Public API
    /**
     * Checks if a specific feature is supported by a given device PID.
     *
     * @param pid The device Product ID (e.g., "2113").
     * @param feature The [FeatureType] to check.
     * @return `true` if the feature is supported, `false` otherwise.
     */
    fun support(pid: String, feature: FeatureType): Boolean {
        // Both lookups are exact key matches: the ?. operator stops at an unknown PID, and the
        // elvis turns either miss into false. For example, support("2113", AscInfo) finds the
        // Q360S map, which has no AscInfo, and returns false. support("2089", AscInfo) finds true
        // in the Q910S map. A PID written in another letter case, such as "207D", matches no key
        // and returns false.
        return featureConfig[pid]?.get(feature) ?: false
    }
    // endregion
}
