/*
 * Builds the Koin module for microphone gain. The extension property forwards to a getter that
 * builds a new Module, which includes DomainModule and registers one view-model factory.
 */
package org.koin.ksp.generated

import androidx.lifecycle.SavedStateHandle
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.micgain.MicGainInMicrophoneCardViewModel
import com.galrifen.jbl.feature.micgain.MicGainModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

public val MicGainModule.module:Module
	get()= com_galrifen_jbl_feature_micgain_MicGainModule

public val com_galrifen_jbl_feature_micgain_MicGainModule: Module get() = module {
	includes(DomainModule().module)
	// Takes only the wireless mic repository and a SavedStateHandle, both resolved without a
	// qualifier.
	viewModel { _ ->
				MicGainInMicrophoneCardViewModel(
					get(WirelessMicRepository::class,null,null),
					get(SavedStateHandle::class,null,null))
		}
}
