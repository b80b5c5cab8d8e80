/*
 * Builds the Koin module for the manual pairing card. Its getter rebuilds the Module on each read,
 * includes DomainModule, and registers one view-model factory wired to device status, wireless mic
 * and mono lookup dependencies.
 */
package org.koin.ksp.generated

import androidx.lifecycle.SavedStateHandle
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.feature.manualpairing.ManualPairingCardViewModel
import com.galrifen.jbl.feature.manualpairing.ManualPairingModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

public val ManualPairingModule.module:Module
	get()= com_galrifen_jbl_feature_manualpairing_ManualPairingModule

public val com_galrifen_jbl_feature_manualpairing_ManualPairingModule: Module get() = module {
	includes(DomainModule().module)
	// Arguments are resolved in constructor order. An unregistered type makes creation of this
	// view model fail at request time.
	viewModel { _ ->
				ManualPairingCardViewModel(
					get(DeviceStatusRepository::class,null,null),
					get(WirelessMicRepository::class,null,null),
					get(GetMonoUseCase::class,null,null),
					get(SavedStateHandle::class,null,null))
		}
}
