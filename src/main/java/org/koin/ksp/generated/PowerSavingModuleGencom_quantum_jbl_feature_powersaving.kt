/*
 * Builds a Koin module for two power-saving view models. The card one needs only a
 * SavedStateHandle. The screen one also takes the power-saving, auto-power-off and device-status
 * repositories plus GetMonoUseCase. The domain module is included so that its definitions load in
 * the same step.
 */
package org.koin.ksp.generated

import androidx.lifecycle.SavedStateHandle
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.PowerSavingRepository
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.feature.powersaving.PowerSavingModule
import com.galrifen.jbl.feature.powersaving.viewmodel.PowerSavingCardViewModel
import com.galrifen.jbl.feature.powersaving.viewmodel.PowerSavingViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * This extension ignores its receiver and only forwards to the builder below.
 */
fun PowerSavingModule.getModule(): Module = getCom_quantum_jbl_feature_powersaving_PowerSavingModule()

fun getCom_quantum_jbl_feature_powersaving_PowerSavingModule(): Module = module {
        includes(DomainModule().module)
        // Because this is a factory, two requests yield two separate card view models that share
        // no state.
        factory<PowerSavingCardViewModel> {
					PowerSavingCardViewModel(
						handle = get<SavedStateHandle>()
					)
				}
// Each `get` here resolves by type when the view model is requested. A missing definition surfaces
// as an exception at that point.
factory<PowerSavingViewModel> {
					PowerSavingViewModel(
						powerSavingRepository = get<PowerSavingRepository>(),
						autoPowerOffRepository = get<AutoPowerOffRepository>(),
						deviceStatusRepository = get<DeviceStatusRepository>(),
						getMonoUseCase = get<GetMonoUseCase>(),
						handle = get<SavedStateHandle>()
					)
				}
}
