/*
 * Builds the Koin module for the auto power-off feature by including the domain module's
 * definitions and registering two view models. Their repositories and SavedStateHandle are all
 * resolved by type from the container. Because `module` sits behind a getter, each read constructs
 * a new Module.
 */
package org.koin.ksp.generated

import androidx.lifecycle.SavedStateHandle
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.autopoweroff.AutoPowerOffCardViewModel
import com.galrifen.jbl.feature.autopoweroff.AutoPowerOffModule
import com.galrifen.jbl.feature.autopoweroff.AutoPowerOffSettingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

public val com_galrifen_jbl_feature_autopoweroff_AutoPowerOffModule: Module
 get() =  module {
  // Creates a fresh DomainModule instance every time this getter runs and merges its definitions
  // into this module.
  includes(DomainModule().module)
  // The ignored `_` means the factory accepts no caller parameters. Any of the four types left
  // unbound fails only when this view model is first requested.
  viewModel { _ -> AutoPowerOffCardViewModel(get<ProductRepository>(), get<QuantumDeviceRepository>(), get<AutoPowerOffRepository>(), get<SavedStateHandle>()) }
  viewModel { _ -> AutoPowerOffSettingViewModel(get<AutoPowerOffRepository>(), get<SavedStateHandle>()) }
}

/**
 * Returns a newly built Module on each access rather than a cached one.
 */
public val AutoPowerOffModule.module: Module
 get() = com_galrifen_jbl_feature_autopoweroff_AutoPowerOffModule
