/*
 * Picks the FeatureProcessor for an incoming Response by the simple class name of the response's
 * runtime type. A Koin singleton holds a name-to-processor map that is built once, on first
 * lookup, and that map is the only state. getProcessor() returns null for any type whose name is
 * not listed, so callers must handle an unmatched response. Some processors get the DataHolder or
 * Lazy repository handles at construction, which defers creating those repositories until a
 * processor actually uses them.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.device.AscRepository
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.AscAdvanceInfoSplitManualAdaptiveAncLevelProcess
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.AscAdvancedInfoAmbientAwareLevelProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.AscAdvancedInfoSplitAdaptiveAncProcess
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.AscInfoProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.AutoOffInfoProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.AutoPlayPauseInfoProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.EqualizerProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.GameChatBalanceProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.GestureInfosProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.LedBrightnessProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.LeftRightSoundBalanceInfoProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.LightFrameInfoProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.MicrophoneInfoSplitEnableProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.MicrophoneInfoSplitGainLevelProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.NoiseSuppressionInfoProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.SideToneProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.SmartSwitchInfoProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.SpatialSoundInfoProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.StandbyModeTypeProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.UserProfileSoundEffectInfoProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls.VoiceAssistantProcessor

import kotlinx.coroutines.CoroutineScope

import org.koin.core.annotation.Single

/**
 * Registered as a single instance bound to its own type, so every injection point shares the same
 * processor map.
 */
@Single(binds = [FeaturesProcessorFactory::class])
class FeaturesProcessorFactory(
    val dataHolder: DataHolder,
    val lightingRepository: Lazy<LightingRepository>,
    val productRepository: Lazy<ProductRepository>,
    val ascRepository: Lazy<AscRepository>,
    val appScope: CoroutineScope,
) {
    // Keyed by the simple class name of the Response subtype each processor handles
    private val processors: Map<String, FeatureProcessor> by lazy {
        // Most keys are literal strings that must match a Response subtype's simple class name
        // exactly; if such a class is renamed, lookup quietly yields null. The MultiAIStatus keys
        // come from the classes themselves, so they follow renames. Each of the eight
        // MultiAIStatus subtypes gets its own VoiceAssistantProcessor instance. If two entries
        // shared a key, mapOf would keep the later one.
        mapOf(
            "AscInfo" to AscInfoProcessor(
                dataHolder = dataHolder,
                ascRepository = ascRepository
            ),
            "AutoOffInfo" to AutoOffInfoProcessor(),
            "AutoPlayPauseInfo" to AutoPlayPauseInfoProcessor(),
            "EqualizerSettings" to EqualizerProcessor(
                productRepository = productRepository
            ),
            "GameChatBalanceInfo" to GameChatBalanceProcessor(),
            "VoiceAwareInfo" to SideToneProcessor(),
            "StandbyModeType" to StandbyModeTypeProcessor(),
            "LedBrightnessInfo" to LedBrightnessProcessor(
                lightingRepository = lightingRepository
            ),
            "LeftRightSoundBalanceInfo" to LeftRightSoundBalanceInfoProcessor(),
            "MicrophoneInfoSplitEnable" to MicrophoneInfoSplitEnableProcessor(),
            "MicrophoneInfoSplitGainLevel" to MicrophoneInfoSplitGainLevelProcessor(),
            "NoiseSuppressionInfo" to NoiseSuppressionInfoProcessor(),
            "SoundEffectInfo" to UserProfileSoundEffectInfoProcessor(),
            "AscAdvancedInfoAmbientAwareLevel" to AscAdvancedInfoAmbientAwareLevelProcessor(
                dataHolder = dataHolder,
            ),
            "AscAdvancedInfoSplitAdaptiveAnc" to AscAdvancedInfoSplitAdaptiveAncProcess(
                dataHolder = dataHolder
            ),
            "AscAdvanceInfoSplitManualAdaptiveAncLevel" to AscAdvanceInfoSplitManualAdaptiveAncLevelProcess(
                dataHolder = dataHolder
            ),
            "SpatialSoundInfo" to SpatialSoundInfoProcessor(),
            "LightFrameInfo" to LightFrameInfoProcessor(
                lightingRepository = lightingRepository,
            ),
            "GestureInfos" to GestureInfosProcessor(
                dataHolder = dataHolder,
            ),
            MultiAIStatus.Off::class.java.simpleName to VoiceAssistantProcessor(),
            MultiAIStatus.GoogleAssistant::class.java.simpleName to VoiceAssistantProcessor(),
            MultiAIStatus.Alexa::class.java.simpleName to VoiceAssistantProcessor(),
            MultiAIStatus.Xiaowei::class.java.simpleName to VoiceAssistantProcessor(),
            MultiAIStatus.LorvevelXiaowei::class.java.simpleName to VoiceAssistantProcessor(),
            MultiAIStatus.Default::class.java.simpleName to VoiceAssistantProcessor(),
            MultiAIStatus.Default223::class.java.simpleName to VoiceAssistantProcessor(),
            MultiAIStatus.Others::class.java.simpleName to VoiceAssistantProcessor(),
            "SmartSwitchInfo" to SmartSwitchInfoProcessor(
                productRepository = productRepository
            ),
        )
    }

    /**
     * Returns the processor registered for the response's exact runtime class, or null. A subclass
     * of a listed type does not match unless its own simple name is listed too.
     */
    fun getProcessor(type: Response): FeatureProcessor? {
        // Only the simple name is compared, so two Response classes in different packages with the
        // same short name resolve to the same processor. The first call also triggers building the
        // lazy map.
        return processors[type::class.java.simpleName]
    }
}
