/*
 * Builds a Koin dependency-injection module that registers data-source loaders as singletons, each
 * looked up through an interface type. Loading it also loads the included core, coroutines,
 * database and network modules. Constructors resolve Application, Json, a CoroutineScope,
 * qualified dispatchers, NetworkDataSource and OtaFileDao from the container. Because every
 * definition uses createdAtStart=false, each instance is built on its first request, so a
 * definition that cannot be resolved fails only then. Callers reach the module through the
 * extension property on DataSourceModule.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.coroutines.di.CoroutinesModule
import com.galrifen.jbl.core.data.di.DataSourceModule
import com.galrifen.jbl.core.database.di.DatabaseModule
import com.galrifen.jbl.core.json.CoreModule
import com.galrifen.jbl.core.network.di.NetworkModule
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The custom getter runs the module block on every read, so each access returns a new Module
 * object rather than a cached one.
 */
public val com_galrifen_jbl_core_data_di_DataSourceModule : Module get() = module {
	// Including these modules means loading this one also loads their definitions, so the
	// dependencies requested below can be satisfied when this module is loaded alone.
	includes(CoreModule().module, CoroutinesModule().getModule(), DatabaseModule().getModule(), NetworkModule().module)
	// Binding both DataHolder and DataHolderImpl lets lookups by either type return the same
	// single instance; it needs no constructor arguments.
	single<com.galrifen.jbl.core.data.datasource.internal.impl.connection.DataHolderImpl>(createdAtStart=false) { com.galrifen.jbl.core.data.datasource.internal.impl.connection.DataHolderImpl() }.binds(arrayOf(com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder::class,com.galrifen.jbl.core.data.datasource.internal.impl.connection.DataHolderImpl::class))
	// The qualifier string must match, character for character, the name under which the IO
	// dispatcher is declared; an unmatched name makes this get fail when the loader is first
	// requested.
	single<com.galrifen.jbl.core.data.datasource.internal.impl.product.ProductLoaderImpl>(createdAtStart=false) { com.galrifen.jbl.core.data.datasource.internal.impl.product.ProductLoaderImpl(application=get<android.app.Application>(),ioDispatcher=get<kotlinx.coroutines.CoroutineDispatcher>(qualifier=named("com.galrifen.jbl.core.coroutines.IODispatcher")),json=get<kotlinx.serialization.json.Json>()) }.bind(com.galrifen.jbl.core.data.datasource.internal.product.ProductLoader::class)
	// This loader has the widest set of inputs: an unqualified CoroutineScope, both the IO and
	// Default dispatchers, the network source and the OTA file DAO.
	single<com.galrifen.jbl.core.data.datasource.internal.impl.product.OtaConfigLoaderImpl>(createdAtStart=false) { com.galrifen.jbl.core.data.datasource.internal.impl.product.OtaConfigLoaderImpl(application=get<android.app.Application>(),appScope=get<kotlinx.coroutines.CoroutineScope>(),ioDispatcher=get<kotlinx.coroutines.CoroutineDispatcher>(qualifier=named("com.galrifen.jbl.core.coroutines.IODispatcher")),defaultDispatcher=get<kotlinx.coroutines.CoroutineDispatcher>(qualifier=named("com.galrifen.jbl.core.coroutines.DefaultDispatcher")),networkDataSource=get<com.galrifen.jbl.core.network.NetworkDataSource>(),otaFileDao=get<com.galrifen.jbl.core.database.dao.OtaFileDao>()) }.bind(com.galrifen.jbl.core.data.datasource.internal.product.OtaConfigLoader::class)
	single<com.galrifen.jbl.core.data.datasource.internal.impl.product.ProductUrlLoaderImpl>(createdAtStart=false) { com.galrifen.jbl.core.data.datasource.internal.impl.product.ProductUrlLoaderImpl(application=get<android.app.Application>(),ioDispatcher=get<kotlinx.coroutines.CoroutineDispatcher>(qualifier=named("com.galrifen.jbl.core.coroutines.IODispatcher")),json=get<kotlinx.serialization.json.Json>()) }.bind(com.galrifen.jbl.core.data.datasource.internal.product.ProductUrlLoader::class)
	// Unlike the sibling URL loader above, this one takes only the network source, with no
	// Application, dispatcher or Json.
	single<com.galrifen.jbl.core.data.datasource.internal.impl.product.ProductUrlRemoteLoaderImpl>(createdAtStart=false) { com.galrifen.jbl.core.data.datasource.internal.impl.product.ProductUrlRemoteLoaderImpl(networkDataSource=get<com.galrifen.jbl.core.network.NetworkDataSource>()) }.bind(com.galrifen.jbl.core.data.datasource.internal.product.ProductUrlRemoteLoader::class)
	// Needs only the Application, so resolving it never touches the dispatchers or Json.
	single<com.galrifen.jbl.core.data.datasource.internal.impl.log.LogDataSourceImpl>(createdAtStart=false) { com.galrifen.jbl.core.data.datasource.internal.impl.log.LogDataSourceImpl(application=get<android.app.Application>()) }.bind(com.galrifen.jbl.core.data.datasource.internal.log.LogDataSource::class)
	// The preset, feature-config and gesture sources below share one constructor shape:
	// Application, the IO dispatcher and the shared Json instance.
	single<com.galrifen.jbl.core.data.datasource.internal.impl.device.PresetEqualizerDataSourceImpl>(createdAtStart=false) { com.galrifen.jbl.core.data.datasource.internal.impl.device.PresetEqualizerDataSourceImpl(application=get<android.app.Application>(),ioDispatcher=get<kotlinx.coroutines.CoroutineDispatcher>(qualifier=named("com.galrifen.jbl.core.coroutines.IODispatcher")),json=get<kotlinx.serialization.json.Json>()) }.bind(com.galrifen.jbl.core.data.datasource.internal.device.PresetEqualizerDataSource::class)
	single<com.galrifen.jbl.core.data.datasource.internal.impl.device.PresetLightingDataSourceImpl>(createdAtStart=false) { com.galrifen.jbl.core.data.datasource.internal.impl.device.PresetLightingDataSourceImpl(application=get<android.app.Application>(),ioDispatcher=get<kotlinx.coroutines.CoroutineDispatcher>(qualifier=named("com.galrifen.jbl.core.coroutines.IODispatcher")),json=get<kotlinx.serialization.json.Json>()) }.bind(com.galrifen.jbl.core.data.datasource.internal.device.PresetLightingDataSource::class)
	single<com.galrifen.jbl.core.data.datasource.internal.impl.device.ProductFeatureConfigLoaderImpl>(createdAtStart=false) { com.galrifen.jbl.core.data.datasource.internal.impl.device.ProductFeatureConfigLoaderImpl(application=get<android.app.Application>(),ioDispatcher=get<kotlinx.coroutines.CoroutineDispatcher>(qualifier=named("com.galrifen.jbl.core.coroutines.IODispatcher")),json=get<kotlinx.serialization.json.Json>()) }.bind(com.galrifen.jbl.core.data.datasource.internal.device.ProductFeatureConfigLoader::class)
	single<com.galrifen.jbl.core.data.datasource.internal.impl.device.CustomizedGestureDataSourceImpl>(createdAtStart=false) { com.galrifen.jbl.core.data.datasource.internal.impl.device.CustomizedGestureDataSourceImpl(application=get<android.app.Application>(),ioDispatcher=get<kotlinx.coroutines.CoroutineDispatcher>(qualifier=named("com.galrifen.jbl.core.coroutines.IODispatcher")),json=get<kotlinx.serialization.json.Json>()) }.bind(com.galrifen.jbl.core.data.datasource.internal.device.CustomizedGestureDataSource::class)
}
/**
 * The receiver is never read, so every DataSourceModule instance yields the same definitions as
 * the top-level property.
 */
public val DataSourceModule.module : Module get() = com_galrifen_jbl_core_data_di_DataSourceModule
