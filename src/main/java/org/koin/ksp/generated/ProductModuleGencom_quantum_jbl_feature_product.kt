/*
 * Builds a Koin module with one definition: the product-list view model, whose constructor takes
 * twelve dependencies. These are seven repositories (user data, products, devices, device status,
 * analytics, banners and user profiles), the Bluetooth and location monitors, the device manager,
 * and two domain use cases. Unlike the other view models in this document, it asks for no
 * SavedStateHandle.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.banner.BannersRepository
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userdata.UserDataRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.util.BluetoothMonitor
import com.galrifen.jbl.core.data.util.LocationMonitor
import com.galrifen.jbl.core.domain.BatteryUseCase
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.core.domain.GetAudioChannelUseCase
import com.galrifen.jbl.feature.product.ProductModule
import com.galrifen.jbl.feature.product.viewmodel.ProductsViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * This extension ignores its receiver and delegates to the builder below, so both routes give the
 * same definitions.
 */
fun ProductModule.getModule(): Module = getCom_quantum_jbl_feature_product_ProductModule()

fun getCom_quantum_jbl_feature_product_ProductModule(): Module = module {
        // The DomainModule instance is created anew on each build, and its definitions are merged
        // in here.
        includes(DomainModule().module)
        // As a factory, each request performs all twelve lookups again and returns a new view
        // model. If any of the twelve types has no definition, the whole creation throws and no
        // view model is returned.
        factory<ProductsViewModel> {
					// Names must match the constructor exactly, or this stops compiling.
					ProductsViewModel(
						userDataRepository = get<UserDataRepository>(),
						bluetoothMonitor = get<BluetoothMonitor>(),
						locationMonitor = get<LocationMonitor>(),
						productRepository = get<ProductRepository>(),
						deviceManager = get<DeviceManager>(),
						quantumDeviceRepository = get<QuantumDeviceRepository>(),
						deviceStatusRepository = get<DeviceStatusRepository>(),
						batteryUseCase = get<BatteryUseCase>(),
						analyticsRepository = get<AnalyticsRepository>(),
						getAudioChannelUseCase = get<GetAudioChannelUseCase>(),
						bannersRepository = get<BannersRepository>(),
						userProfileRepository = get<UserProfileRepository>()
					)
				}
}
