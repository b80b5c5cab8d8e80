/*
 * Builds a Koin module that first attaches the core, coroutines, analytics, database, datastore,
 * network, monitor, data source, repository and data modules, then registers the domain use cases
 * as factories. Each factory builds its use case from repositories and other use cases that Koin
 * resolves from the combined graph. An extension property on DomainModule returns the same module,
 * so callers can reach it from a DomainModule instance.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.analytics.AnalyticsModule
import com.galrifen.jbl.core.coroutines.di.CoroutinesModule
import com.galrifen.jbl.core.data.di.DataModule
import com.galrifen.jbl.core.data.di.DataSourceModule
import com.galrifen.jbl.core.data.di.MonitorModule
import com.galrifen.jbl.core.data.di.RepositoryModule
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.device.BatteryRepository
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.device.VoicePromptsRepository
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.database.di.DatabaseModule
import com.galrifen.jbl.core.datastore.di.DataStoreModule
import com.galrifen.jbl.core.domain.BatteryUseCase
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.core.domain.GetAudioChannelUseCase
import com.galrifen.jbl.core.domain.GetLightingPresetsUseCase
import com.galrifen.jbl.core.domain.GetMonoModeUseCase
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.domain.GetOtaDebugConfigUseCase
import com.galrifen.jbl.core.domain.GetOtaInfoUseCase
import com.galrifen.jbl.core.domain.GetProductCardOrderingUseCase
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.domain.GetVoicePromptsLanguageStateUseCase
import com.galrifen.jbl.core.domain.GetVoicePromptsUpgradableUseCase
import com.galrifen.jbl.core.json.CoreModule
import com.galrifen.jbl.core.network.di.NetworkDataSourceModule
import com.galrifen.jbl.core.network.di.NetworkModule
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Because this is a getter wrapping module { }, every read constructs a new Module and new
 * instances of each included module class, rather than sharing one cached object.
 */
public val com_galrifen_jbl_core_domain_DomainModule : Module get() = module {
	// The factories below call get<VoicePromptsRepository>(), get<ProductRepository>() and
	// similar, so these lookups fail at injection time unless one of the modules attached here, or
	// some other module loaded alongside, provides those types.
	includes(CoreModule().module)
	includes(CoroutinesModule().getModule())
	includes(AnalyticsModule().getModule())
	includes(DatabaseModule().getModule())
	includes(DataStoreModule().getModule())
	includes(NetworkModule().module)
	includes(NetworkDataSourceModule().module)
	includes(MonitorModule().module)
	includes(DataSourceModule().module)
	includes(RepositoryModule().module)
	includes(DataModule().getModule())
	// factory means Koin creates a new use case on every injection, and the get() calls inside the
	// lambda run then, not when the module is built.
	factory<GetVoicePromptsLanguageStateUseCase>{ GetVoicePromptsLanguageStateUseCase(voicePromptsRepository = get<VoicePromptsRepository>(),) }
	factory<GetOtaDebugConfigUseCase>{ GetOtaDebugConfigUseCase(debugConfigRepository = get<DebugConfigRepository>(),) }
	// GetOtaInfoUseCase is registered further down in this same module; the order of declarations
	// does not matter because it is resolved only when this factory runs.
	factory<GetVoicePromptsUpgradableUseCase>{ GetVoicePromptsUpgradableUseCase(voicePromptsRepository = get<VoicePromptsRepository>(),debugConfigRepository = get<DebugConfigRepository>(),getOtaInfoUseCase = get<GetOtaInfoUseCase>(),) }
	factory<BatteryUseCase>{ BatteryUseCase(productRepository = get<ProductRepository>(),quantumDeviceRepository = get<QuantumDeviceRepository>(),batteryRepository = get<BatteryRepository>(),) }
	factory<GetAudioChannelUseCase>{ GetAudioChannelUseCase(productRepository = get<ProductRepository>(),quantumDeviceRepository = get<QuantumDeviceRepository>(),wirelessMicRepository = get<WirelessMicRepository>(),deviceStatusRepository = get<DeviceStatusRepository>(),) }
	factory<GetProductUseCase>{ GetProductUseCase(quantumDeviceRepository = get<QuantumDeviceRepository>(),productRepository = get<ProductRepository>(),) }
	factory<GetLightingPresetsUseCase>{ GetLightingPresetsUseCase(quantumDeviceRepository = get<QuantumDeviceRepository>(),lightingRepository = get<LightingRepository>(),) }
	factory<GetMonoUseCase>{ GetMonoUseCase(productRepository = get<ProductRepository>(),quantumDeviceRepository = get<QuantumDeviceRepository>(),deviceStatusRepository = get<DeviceStatusRepository>(),) }
	// GetProductUseCase is also a factory here, so each GetMonoModeUseCase receives its own
	// freshly built GetProductUseCase rather than a shared one.
	factory<GetMonoModeUseCase>{ GetMonoModeUseCase(deviceStatusRepository = get<DeviceStatusRepository>(),getProductUseCase = get<GetProductUseCase>(),) }
	factory<GetOtaInfoUseCase>{ GetOtaInfoUseCase(quantumDeviceRepository = get<QuantumDeviceRepository>(),otaRepository = get<OtaRepository>(),) }
	factory<GetProductCardOrderingUseCase>{ GetProductCardOrderingUseCase(quantumDeviceRepository = get<QuantumDeviceRepository>(),productRepository = get<ProductRepository>(),) }
}
/**
 * Reading DomainModule().module delegates to the top-level property, so it also yields a new
 * Module on each read.
 */
public val DomainModule.module : Module get() = com_galrifen_jbl_core_domain_DomainModule
