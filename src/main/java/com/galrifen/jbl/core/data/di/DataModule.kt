/*
 * Declares a Koin module that scans no packages itself. It only aggregates other modules, so
 * referencing DataModule pulls in the shared JSON, coroutine, analytics, storage and network
 * modules along with the data layer's own modules.
 */
package com.galrifen.jbl.core.data.di

import com.galrifen.jbl.core.analytics.AnalyticsModule
import com.galrifen.jbl.core.coroutines.di.CoroutinesModule
import com.galrifen.jbl.core.database.di.DatabaseModule
import com.galrifen.jbl.core.datastore.di.DataStoreModule
import com.galrifen.jbl.core.json.CoreModule
import com.galrifen.jbl.core.network.di.NetworkDataSourceModule
import com.galrifen.jbl.core.network.di.NetworkModule
import org.koin.core.annotation.Module

/**
 * This list repeats RepositoryModule's includes plus RepositoryModule itself. Dropping an entry
 * here may not remove it from the graph while another listed module still includes it.
 */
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
        DataSourceModule::class,
        RepositoryModule::class
    ]
)
class DataModule
