/*
 * Scans the repository package for Koin-annotated classes. It includes every other data-layer
 * module, including MonitorModule and DataSourceModule, so it can be loaded on its own as well as
 * through DataModule.
 */
package com.galrifen.jbl.core.data.di

import com.galrifen.jbl.core.analytics.AnalyticsModule
import com.galrifen.jbl.core.coroutines.di.CoroutinesModule
import com.galrifen.jbl.core.database.di.DatabaseModule
import com.galrifen.jbl.core.datastore.di.DataStoreModule
import com.galrifen.jbl.core.json.CoreModule
import com.galrifen.jbl.core.network.di.NetworkDataSourceModule
import com.galrifen.jbl.core.network.di.NetworkModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/**
 * A repository implementation is picked up only if it lives under this package or below it.
 */
@ComponentScan("com.galrifen.jbl.core.data.repository")
@Module(
    includes = [
        CoreModule::class,
        CoroutinesModule::class,
        AnalyticsModule::class,
        DatabaseModule::class,
        DataStoreModule::class,
        NetworkModule::class,
        NetworkDataSourceModule::class,
        MonitorModule::class,
        DataSourceModule::class
    ]
)
class RepositoryModule
