/*
 * Wires the dashboard screen's view model for injection, pulling in the domain module's
 * definitions and building the view model lazily from twelve repositories and use cases plus a
 * SavedStateHandle.
 */
package org.koin.ksp.generated

import androidx.lifecycle.SavedStateHandle
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.device.DeviceConfigRepository
import com.galrifen.jbl.core.data.repository.device.DeviceInfoRepository
import com.galrifen.jbl.core.data.repository.device.GameChatBalanceRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.rating.RatingRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.domain.BatteryUseCase
import com.galrifen.jbl.core.domain.GetAudioChannelUseCase
import com.galrifen.jbl.core.domain.GetProductCardOrderingUseCase
import com.galrifen.jbl.core.domain.GetProductUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

public fun getCom_quantum_jbl_feature_dashboard_DashboardModule(): org.koin.core.module.Module = module(createdAtStart=false) { 
    // Included so the domain module's definitions are loaded alongside this module whenever it is
    // loaded.
    includes(com.galrifen.jbl.core.domain.DomainModule().module)
    // Each dependency is resolved only when a view model instance is created, so a missing
    // definition fails then rather than at startup; the argument order must match the
    // DashboardViewModel constructor.
    viewModel(qualifier=null, definition={ com.galrifen.jbl.feature.dashboard.DashboardViewModel(get<DeviceInfoRepository>(), get<QuantumDeviceRepository>(), get<DeviceConfigRepository>(), get<GameChatBalanceRepository>(), get<GetProductUseCase>(), get<GetProductCardOrderingUseCase>(), get<GetAudioChannelUseCase>(), get<BatteryUseCase>(), get<RatingRepository>(), get<AnalyticsRepository>(), get<DebugConfigRepository>(), get<UserProfileRepository>(), get<SavedStateHandle>(), ) }) 
}
/**
 * Each call builds a fresh module object.
 */
public fun com.galrifen.jbl.feature.dashboard.DashboardModule.getModule(): org.koin.core.module.Module = getCom_quantum_jbl_feature_dashboard_DashboardModule()
