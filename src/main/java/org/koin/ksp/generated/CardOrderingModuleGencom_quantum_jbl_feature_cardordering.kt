/*
 * Builds the Koin module for card reordering by pulling in the domain module's definitions and
 * registering two view models. Each view model receives its dependencies by type lookup. The
 * setting view model additionally depends on a use case. The extension property lets callers reach
 * the module through CardOrderingModule.
 */
package org.koin.ksp.generated

import androidx.lifecycle.SavedStateHandle
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.core.domain.GetProductCardOrderingUseCase
import com.galrifen.jbl.feature.cardordering.CardOrderingModule
import com.galrifen.jbl.feature.cardordering.viewmodel.FeatureReOrderCardViewModel
import com.galrifen.jbl.feature.cardordering.viewmodel.FeatureReOrderSettingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

public val com_galrifen_jbl_feature_cardordering_CardOrderingModule: Module
 get() =  module {
  // A new DomainModule is instantiated on every read of this property.
  includes(DomainModule().module)
  // Four lookups run in constructor order, and the first unresolvable type aborts creation.
  viewModel { _ -> FeatureReOrderSettingViewModel(get<QuantumDeviceRepository>(), get<ProductRepository>(), get<GetProductCardOrderingUseCase>(), get<SavedStateHandle>()) }
  // Needs only device status and the saved state, unlike its sibling.
  viewModel { _ -> FeatureReOrderCardViewModel(get<DeviceStatusRepository>(), get<SavedStateHandle>()) }
}

/**
 * Delegates to the top-level getter, so each access yields a separate Module instance.
 */
public val CardOrderingModule.module: Module
 get() = com_galrifen_jbl_feature_cardordering_CardOrderingModule
