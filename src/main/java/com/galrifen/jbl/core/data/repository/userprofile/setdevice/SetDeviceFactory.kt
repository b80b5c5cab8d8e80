/*
 * Resolves a feature key to the object that writes that feature's setting to a device. The factory
 * gets its collaborators from Koin and passes them into one function object per supported feature.
 * It keeps those objects in a lookup map that is built only on the first lookup. Callers pass a
 * key to getFunction and call setDevice on the result; a key with no entry gives null, so the
 * caller decides how to treat unsupported features. The function objects are created once and
 * shared by every later lookup.
 */
package com.galrifen.jbl.core.data.repository.userprofile.setdevice

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.device.AscRepository
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.GestureRepository
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl.SetAscFunction
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl.SetAutoPlayPauseEnableFunction
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl.SetEqualizerFunction
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl.SetGameChatBalanceFunction
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl.SetGestureInfosFunction
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl.SetLeftRightBalanceFunction
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl.SetLightingFunction
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl.SetMicrophoneInfoFunction
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl.SetPowerFunction
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl.SetSmartSwitchInfoFunction
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl.SetSpatialSoundInfoFunction
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl.SetVoiceAssistantFunction
import kotlinx.coroutines.CoroutineScope
import org.koin.core.annotation.Single

/**
 * Koin creates one instance per container and exposes it under the SetDeviceFactory type. Most
 * repositories arrive wrapped in Kotlin Lazy, so they are resolved only when some code reads their
 * value, not when this factory or its map is built. appScope goes only to the microphone,
 * lighting, voice assistant and smart switch functions.
 */
@Single(binds = [SetDeviceFactory::class])
class SetDeviceFactory(
    val dataHolder: DataHolder,
    val ascRepository: Lazy<AscRepository>,
    val deviceManager: Lazy<DeviceManager>,
    val equalizerManager: Lazy<EqualizerManager>,
    val lightingRepository: Lazy<LightingRepository>,
    val productRepository: Lazy<ProductRepository>,
    val gestureRepository: Lazy<GestureRepository>,
    val appScope: CoroutineScope,
) {
    // Maps each feature key to the function that applies it to the device.
    private val functions: Map<String, SetDeviceFunction> by lazy {
        // mapOf keeps the last pair when two keys are equal, so every FeatureType key listed here
        // must be distinct or an earlier function is silently replaced. The delegate uses Kotlin's
        // default synchronized lazy, so concurrent first calls to getFunction still build the
        // twelve function objects only once. A new feature needs a pair here; without one its key
        // resolves to null.
        mapOf(
            FeatureType.AscInfo.key to SetAscFunction(dataHolder, deviceManager),
            FeatureType.Power.key to SetPowerFunction(dataHolder, deviceManager),
            FeatureType.AutoPlayPauseInfo.key to SetAutoPlayPauseEnableFunction(
                dataHolder,
                deviceManager
            ),
            FeatureType.GameChatBalance.key to SetGameChatBalanceFunction(dataHolder, deviceManager),
            FeatureType.MicrophoneCombineInfo.key to SetMicrophoneInfoFunction(
                appScope,
                dataHolder,
                deviceManager
            ),
            FeatureType.LeftRightSoundBalanceInfo.key to SetLeftRightBalanceFunction(
                dataHolder,
                deviceManager
            ),
            FeatureType.SpatialSoundInfo.key to SetSpatialSoundInfoFunction(
                dataHolder,
                deviceManager
            ),
            FeatureType.Equalizer.key to SetEqualizerFunction(
                dataHolder,
                deviceManager,
                equalizerManager,
                productRepository
            ),
            FeatureType.LightingCombineInfo.key to SetLightingFunction(
                dataHolder,
                deviceManager,
                lightingRepository,
                appScope,
            ),
            FeatureType.GestureInfo.key to SetGestureInfosFunction(
                dataHolder,
                deviceManager,
                gestureRepository
            ),
            FeatureType.VoiceAssistant.key to SetVoiceAssistantFunction(
                dataHolder,
                deviceManager,
                productRepository,
                appScope,
            ),
            FeatureType.SmartAudioGame.key to SetSmartSwitchInfoFunction(
                dataHolder,
                deviceManager,
                productRepository,
                appScope
            )

        )
    }

    /**
     * Exact string lookup, and the first call builds the whole map. Example: FeatureType.Power.key
     * returns the SetPowerFunction built above, while an unknown or differently cased key returns
     * null.
     */
    fun getFunction(key: String): SetDeviceFunction? = functions[key]
}
