/*
 * Carries Koin definition metadata for the voice-assistant settings view model: the annotation
 * names the class, lists its nine constructor dependencies as name:type pairs, records that it is
 * bound as an AndroidViewModel and tags the module it belongs to.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "com.galrifen.jbl.feature.voiceassistant.viewmodel.VoiceAssistantSettingViewModel",
    dependencies = arrayOf("application:android.app.Application", "productRepository:com.galrifen.jbl.core.data.repository.product.ProductRepository", "quantumDeviceRepository:com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository", "deviceStatusRepository:com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository", "voiceAssistantRepository:com.galrifen.jbl.core.data.repository.device.VoiceAssistantRepository", "gestureRepository:com.galrifen.jbl.core.data.repository.device.GestureRepository", "getMonoUseCase:com.galrifen.jbl.core.domain.GetMonoUseCase", "debugConfigRepository:com.galrifen.jbl.core.data.repository.config.DebugConfigRepository", "handle:androidx.lifecycle.SavedStateHandle"),
    binds = arrayOf("androidx.lifecycle.AndroidViewModel"),
    moduleTagId = "jz9ebc:ComQuantumJblFeatureVoiceassistantVoiceAssistantModule"
)
/**
 * The getter only returns Unit, so the property holds no data and serves solely to carry the
 * annotation above it.
 */
public val _KSP_ComQuantumJblFeatureVoiceassistantViewmodelVoiceAssistantSettingViewModel: Unit get() = Unit
