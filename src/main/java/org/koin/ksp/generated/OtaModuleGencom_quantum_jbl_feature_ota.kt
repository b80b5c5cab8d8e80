/*
 * Builds a Koin module for three firmware-update view models. They draw on overlapping sets of the
 * device repository, the product and language repositories, the device manager,
 * GetOtaDebugConfigUseCase and a SavedStateHandle. Each call to either function below builds a new
 * Module object with the same definitions. No factory here depends on another, so their order in
 * the block has no effect on resolution.
 */
package org.koin.ksp.generated

import androidx.lifecycle.SavedStateHandle
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.core.domain.GetOtaDebugConfigUseCase
import com.galrifen.jbl.feature.ota.OtaModule
import com.galrifen.jbl.feature.ota.viewmodel.HeadphoneOtaViewModel
import com.galrifen.jbl.feature.ota.viewmodel.LocalOtaCyclesViewModel
import com.galrifen.jbl.feature.ota.viewmodel.OtaViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * This extension ignores its receiver and only forwards to the top-level builder below.
 */
fun OtaModule.getModule(): Module = getCom_quantum_jbl_feature_ota_OtaModule()

fun getCom_quantum_jbl_feature_ota_OtaModule(): Module = module {
        // A fresh DomainModule is constructed on every build, and its definitions are included so
        // they load together with these factories.
        includes(DomainModule().module)
        factory<LocalOtaCyclesViewModel> {
					LocalOtaCyclesViewModel(
						quantumDeviceRepository = get<QuantumDeviceRepository>(),
						productRepository = get<ProductRepository>(),
						languageRepository = get<LanguageRepository>(),
						deviceManager = get<DeviceManager>(),
						getOtaDebugConfigUseCase = get<GetOtaDebugConfigUseCase>(),
						handle = get<SavedStateHandle>()
					)
				}
// HeadphoneOtaViewModel takes the smallest set of the three: the device repository, the
// debug-config use case and the handle.
factory<HeadphoneOtaViewModel> {
					HeadphoneOtaViewModel(
						quantumDeviceRepository = get<QuantumDeviceRepository>(),
						getOtaDebugConfigUseCase = get<GetOtaDebugConfigUseCase>(),
						handle = get<SavedStateHandle>()
					)
				}
// OtaViewModel is the only one of the three that also takes OtaRepository. A type with no
// definition in the loaded modules makes the lookup throw when this view model is requested, not
// when the module is built.
factory<OtaViewModel> {
					OtaViewModel(
						quantumDeviceRepository = get<QuantumDeviceRepository>(),
						productRepository = get<ProductRepository>(),
						otaRepository = get<OtaRepository>(),
						languageRepository = get<LanguageRepository>(),
						deviceManager = get<DeviceManager>(),
						getOtaDebugConfigUseCase = get<GetOtaDebugConfigUseCase>(),
						handle = get<SavedStateHandle>()
					)
				}
}
