/*
 * Builds the find-my-buds Koin module: the domain module is included, then card and screen view
 * model factories that take two and five by-type dependencies.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

public val com_galrifen_jbl_feature_findmybuds_FindMyBudsModule : Module get() = module  {
	// Constructs a new DomainModule on each read to obtain its module.
	includes(com.galrifen.jbl.core.domain.DomainModule().module)
	viewModel() { _ ->
		com.galrifen.jbl.feature.findmybuds.viewmodel.FindMyBudsCardViewModel(get(),get()) 
	}
	viewModel() { _ ->
		com.galrifen.jbl.feature.findmybuds.viewmodel.FindMyBudsViewModel(get(),get(),get(),get(),get()) 
	}
}

public val com.galrifen.jbl.feature.findmybuds.FindMyBudsModule.module : Module get() = com_galrifen_jbl_feature_findmybuds_FindMyBudsModule
