/*
 * Builds the Koin module for the left/right sound balance feature. The LeftRightSoundBalanceModule
 * extension property forwards to a top-level property whose getter builds a new Module on every
 * read. That Module brings in DomainModule's definitions and registers one view-model factory,
 * which pulls all six constructor arguments from the container when the view model is requested.
 */
package org.koin.ksp.generated

import androidx.lifecycle.SavedStateHandle
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.LeftRightSoundBalanceRepository
import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.feature.leftrightsoundbalance.LeftRightSoundBalanceCardViewModel
import com.galrifen.jbl.feature.leftrightsoundbalance.LeftRightSoundBalanceModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

public val LeftRightSoundBalanceModule.module:Module
	get()= com_galrifen_jbl_feature_leftrightsoundbalance_LeftRightSoundBalanceModule

public val com_galrifen_jbl_feature_leftrightsoundbalance_LeftRightSoundBalanceModule: Module get() = module {
	includes(DomainModule().module)
	// Each get passes a null qualifier and null parameters, so the unqualified definition of each
	// type is used. If any type has no definition, resolution fails when the view model is
	// created, not when the module loads.
	viewModel { _ ->
				LeftRightSoundBalanceCardViewModel(
					get(QuantumDeviceRepository::class,null,null),
					get(DeviceStatusRepository::class,null,null),
					get(LeftRightSoundBalanceRepository::class,null,null),
					get(OtaRepository::class,null,null),
					get(GetMonoUseCase::class,null,null),
					get(SavedStateHandle::class,null,null))
		}
}
