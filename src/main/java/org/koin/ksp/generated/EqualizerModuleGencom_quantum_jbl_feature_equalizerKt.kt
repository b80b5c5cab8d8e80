/*
 * Builds the equalizer Koin module the same way, including the domain module and registering card
 * and screen view models, each taking six arguments resolved by type.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

public val com_galrifen_jbl_feature_equalizer_EqualizerModule : Module get() = module  {
	includes(com.galrifen.jbl.core.domain.DomainModule().module)
	viewModel() { _ ->
		com.galrifen.jbl.feature.equalizer.viewmodel.EqualizerCardViewModel(get(),get(),get(),get(),get(),get()) 
	}
	viewModel() { _ ->
		com.galrifen.jbl.feature.equalizer.viewmodel.EqualizerViewModel(get(),get(),get(),get(),get(),get()) 
	}
}

/**
 * Lets callers write instance.module on an EqualizerModule to reach the module built above.
 */
public val com.galrifen.jbl.feature.equalizer.EqualizerModule.module : Module get() = com_galrifen_jbl_feature_equalizer_EqualizerModule
