/*
 * Builds the game chat balance Koin module, including the domain module and registering a single
 * card view model factory.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

public val com_galrifen_jbl_feature_gamechatbalance_GameChatBalanceModule : Module get() = module  {
	includes(com.galrifen.jbl.core.domain.DomainModule().module)
	// Each get() resolves one constructor argument from the container when the view model is
	// created.
	viewModel() { _ ->
		com.galrifen.jbl.feature.gamechatbalance.GameChatBalanceCardViewModel(get(),get(),get()) 
	}
}

public val com.galrifen.jbl.feature.gamechatbalance.GameChatBalanceModule.module : Module get() = com_galrifen_jbl_feature_gamechatbalance_GameChatBalanceModule
