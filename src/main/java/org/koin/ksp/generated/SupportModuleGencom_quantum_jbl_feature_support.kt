/*
 * Registers the support feature's three view models in a Koin module so screens can obtain them
 * with their repositories and use cases already filled in. Each view model is a factory, so every
 * request builds a new instance, and each constructor argument is looked up in the container by
 * type when that happens. A missing binding, including the SavedStateHandle, therefore fails when
 * the view model is requested, not when the module loads.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.dsl.module

/**
 * Delegates to the public builder, so each call returns a new Module object and not a shared one.
 */
internal fun com.galrifen.jbl.feature.support.SupportModule.getModule(): org.koin.core.module.Module = getCom_quantum_jbl_feature_support_SupportModule()

public fun getCom_quantum_jbl_feature_support_SupportModule(): org.koin.core.module.Module = module {
    // Loading this module also loads DomainModule's definitions, which puts them in the same
    // container as the lookups below.
    includes(DomainModule().module)
    // The lambda ignores its parameter holder, so any parameters passed on injection have no
    // effect on the instance.
    factory<com.galrifen.jbl.feature.support.viewmodel.DeviceUsageSummaryViewModel> { it ->
            com.galrifen.jbl.feature.support.viewmodel.DeviceUsageSummaryViewModel(get<com.galrifen.jbl.core.data.repository.device.DeviceUsageSummaryRepository>())
    }
    // Arguments are positional, so this list must follow the constructor's parameter order; two
    // parameters of the same type would be given the same resolved instance.
    factory<com.galrifen.jbl.feature.support.viewmodel.SupportCardViewModel> { it ->
            com.galrifen.jbl.feature.support.viewmodel.SupportCardViewModel(get<com.galrifen.jbl.core.data.repository.device.SupportRepository>(),get<com.galrifen.jbl.core.data.repository.device.OtaRepository>(),get<com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository>(),get<com.galrifen.jbl.core.data.repository.config.DebugConfigRepository>(),get<com.galrifen.jbl.core.domain.GetProductUseCase>(),get<androidx.lifecycle.SavedStateHandle>())
    }
    // Fifteen lookups run on every request, so a single unbound type among them stops this view
    // model from being created.
    factory<com.galrifen.jbl.feature.support.viewmodel.SupportViewModel> { it ->
            com.galrifen.jbl.feature.support.viewmodel.SupportViewModel(get<com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository>(),get<com.galrifen.jbl.core.data.repository.product.ProductUrlsRepository>(),get<com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository>(),get<com.galrifen.jbl.core.data.repository.device.OtaRepository>(),get<com.galrifen.jbl.core.data.repository.device.SupportRepository>(),get<com.galrifen.jbl.core.data.repository.device.DeviceConfigRepository>(),get<com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository>(),get<com.galrifen.jbl.core.data.repository.config.DebugConfigRepository>(),get<com.galrifen.jbl.core.data.repository.device.EqualizerManager>(),get<com.galrifen.jbl.core.domain.GetProductUseCase>(),get<com.galrifen.jbl.core.domain.GetMonoUseCase>(),get<com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository>(),get<com.galrifen.jbl.core.data.repository.device.AscRepository>(),get<com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository>(),get<androidx.lifecycle.SavedStateHandle>())
    }
}
