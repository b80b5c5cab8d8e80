/*
 * Builds a Koin module for dongle pairing: it includes the domain module and registers two view
 * model factories whose arguments Koin resolves by type.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * A getter, not a stored value, so every read runs the module block again and yields a new Module.
 */
public val com_galrifen_jbl_feature_donglepairing_DonglePairingModule : Module get() = module  {
	includes(com.galrifen.jbl.core.domain.DomainModule().module)
	viewModel() { _ ->
		com.galrifen.jbl.feature.donglepairing.viewmodel.DonglePairingViewModel(get(),get(),get(),get(),get(),get()) 
	}
	viewModel() { _ ->
		com.galrifen.jbl.feature.donglepairing.viewmodel.DonglePairingCardViewModel(get(),get(),get()) 
	}
}

public val com.galrifen.jbl.feature.donglepairing.DonglePairingModule.module : Module get() = com_galrifen_jbl_feature_donglepairing_DonglePairingModule
