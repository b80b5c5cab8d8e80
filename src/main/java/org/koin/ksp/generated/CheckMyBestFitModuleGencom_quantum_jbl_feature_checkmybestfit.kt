/*
 * Builds the Koin module for the best-fit check feature, which registers three view models on top
 * of the included domain definitions. All three take DeviceStatusRepository, GetMonoUseCase and
 * SavedStateHandle. The checking and start view models also take CheckMyBestFitRepository, and
 * only the checking view model takes QuantumDeviceRepository. Bindings are resolved by type
 * whenever a view model is requested.
 */
package org.koin.ksp.generated

import androidx.lifecycle.SavedStateHandle
import com.galrifen.jbl.core.data.repository.device.CheckMyBestFitRepository
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.feature.checkmybestfit.CheckMyBestFitModule
import com.galrifen.jbl.feature.checkmybestfit.viewmodel.CheckMyBestFitCardViewModel
import com.galrifen.jbl.feature.checkmybestfit.viewmodel.CheckMyBestFitCheckingViewModel
import com.galrifen.jbl.feature.checkmybestfit.viewmodel.CheckMyBestFitStartViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

public val com_galrifen_jbl_feature_checkmybestfit_CheckMyBestFitModule: Module
 get() =  module {
  // Each evaluation creates its own DomainModule before taking its definitions.
  includes(DomainModule().module)
  // The checking view model has the largest dependency set here: five lookups, with
  // SavedStateHandle last.
  viewModel { _ -> CheckMyBestFitCheckingViewModel(get<QuantumDeviceRepository>(), get<CheckMyBestFitRepository>(), get<DeviceStatusRepository>(), get<GetMonoUseCase>(), get<SavedStateHandle>()) }
  viewModel { _ -> CheckMyBestFitStartViewModel(get<CheckMyBestFitRepository>(), get<DeviceStatusRepository>(), get<GetMonoUseCase>(), get<SavedStateHandle>()) }
  // The card view model is the lightest of the three, with no repository beyond device status.
  viewModel { _ -> CheckMyBestFitCardViewModel(get<DeviceStatusRepository>(), get<GetMonoUseCase>(), get<SavedStateHandle>()) }
}

/**
 * Re-reads the top-level property, so every call constructs the module again.
 */
public val CheckMyBestFitModule.module: Module
 get() = com_galrifen_jbl_feature_checkmybestfit_CheckMyBestFitModule
