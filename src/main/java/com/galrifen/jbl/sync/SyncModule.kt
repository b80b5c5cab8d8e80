/*
 * Declares the sync package's Koin module. It merges the core, analytics, storage, network,
 * monitoring, data-source, repository and data modules, and scans this package for annotated
 * classes such as SyncManagerImpl.
 */
package com.galrifen.jbl.sync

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
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/**
 * Definitions from every included module become resolvable whenever SyncModule is loaded.
 */
@Module(
  includes = [
    CoreModule::class,
    AnalyticsModule::class,

    DatabaseModule::class,
    DataStoreModule::class,

    NetworkModule::class,
    NetworkDataSourceModule::class,

    MonitorModule::class,

    DataSourceModule::class,
    RepositoryModule::class,
    DataModule::class
  ],
)
/**
 * The scan picks up only classes in this package that carry Koin annotations.
 */
@ComponentScan("com.galrifen.jbl.sync")
class SyncModule
