/*
 * Builds the Koin module for the smart-audio-gaming feature: the domain bindings are included,
 * then two view models are declared, and Koin fills each constructor argument by type through
 * get().
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.smartaudiogaming.SmartAudioGamingModule
import com.galrifen.jbl.feature.smartaudiogaming.viewmodel.SmartAudioGamingCardViewModel
import com.galrifen.jbl.feature.smartaudiogaming.viewmodel.SmartAudioGamingSwitchingViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Each call builds a new Module instance, because the function it delegates to runs module {}
 * again.
 */
public fun SmartAudioGamingModule.getModule(): Module = getCom_quantum_jbl_feature_smartaudiogaming_SmartAudioGamingModule()

public fun getCom_quantum_jbl_feature_smartaudiogaming_SmartAudioGamingModule(): Module = module {
    includes(DomainModule().module)
    viewModel { _ -> SmartAudioGamingCardViewModel(get(), get(), get(), get(), get()) }
    viewModel { _ -> SmartAudioGamingSwitchingViewModel(get(), get(), get()) }
}
