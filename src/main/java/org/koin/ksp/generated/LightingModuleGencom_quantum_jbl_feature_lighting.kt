/*
 * Builds the Koin module for the lighting feature. The LightingModule extension property returns a
 * Module that a getter rebuilds on each read. The Module includes DomainModule and registers two
 * lighting view models, both resolved from the container and both built on the same repository and
 * preset use case.
 */
package org.koin.ksp.generated

import androidx.lifecycle.SavedStateHandle
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.core.domain.GetLightingPresetsUseCase
import com.galrifen.jbl.feature.lighting.LightingModule
import com.galrifen.jbl.feature.lighting.viewmodel.LightingCardViewModel
import com.galrifen.jbl.feature.lighting.viewmodel.LightingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

public val LightingModule.module:Module
	get()= com_galrifen_jbl_feature_lighting_LightingModule

public val com_galrifen_jbl_feature_lighting_LightingModule: Module get() = module {
	includes(DomainModule().module)
	viewModel { _ ->
				LightingViewModel(
					get(LightingRepository::class,null,null),
					get(GetLightingPresetsUseCase::class,null,null),
					get(SavedStateHandle::class,null,null))
		}
	// Asks for the same LightingRepository and GetLightingPresetsUseCase types as the factory
	// above. Whether the two view models share one instance depends on the scope those definitions
	// were declared with.
	viewModel { _ ->
				LightingCardViewModel(
					get(LightingRepository::class,null,null),
					get(GetLightingPresetsUseCase::class,null,null),
					get(AnalyticsRepository::class,null,null),
					get(SavedStateHandle::class,null,null))
		}
}
