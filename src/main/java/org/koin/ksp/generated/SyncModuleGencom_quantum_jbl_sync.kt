/*
 * Builds the sync layer's Koin module, which pulls in the core data, storage, network and
 * analytics modules it depends on. It then registers one SyncManagerImpl, created from the Android
 * Context, and exposes it under its implementation type and under SyncManager.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.analytics.AnalyticsModule
import com.galrifen.jbl.core.data.di.DataModule
import com.galrifen.jbl.core.data.di.DataSourceModule
import com.galrifen.jbl.core.data.di.MonitorModule
import com.galrifen.jbl.core.data.di.RepositoryModule
import com.galrifen.jbl.core.database.di.DatabaseModule
import com.galrifen.jbl.core.datastore.di.DataStoreModule
import com.galrifen.jbl.core.json.CoreModule
import com.galrifen.jbl.core.network.di.NetworkDataSourceModule
import com.galrifen.jbl.core.network.di.NetworkModule
import org.koin.dsl.bind
import org.koin.dsl.module

public fun com.galrifen.jbl.sync.SyncModule.getModule(): org.koin.core.module.Module = getCom_quantum_jbl_sync_SyncModule()

public fun getCom_quantum_jbl_sync_SyncModule(): org.koin.core.module.Module = module {
    // Some included modules are reached through a property and others through getModule(),
    // depending on how each one exposes its Module.
    includes(CoreModule().module,AnalyticsModule().getModule(),DatabaseModule().getModule(),DataStoreModule().getModule(),NetworkModule().module,NetworkDataSourceModule().module,MonitorModule().module,DataSourceModule().module,RepositoryModule().module,DataModule().getModule())
    // As a single, one instance is created on first lookup and shared for the container's
    // lifetime; bind makes that same instance resolve as SyncManager.
    single<com.galrifen.jbl.sync.status.SyncManagerImpl> { it ->
            com.galrifen.jbl.sync.status.SyncManagerImpl(get<android.content.Context>())
    } bind com.galrifen.jbl.core.data.util.SyncManager::class
}
