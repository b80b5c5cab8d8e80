/*
 * Defines the Koin module for the domain layer, which brings in the definitions of the listed core
 * modules, from JSON and coroutines through database, datastore, network and repositories, so the
 * use cases in this package can have their repositories and other dependencies injected.
 */
package com.galrifen.jbl.core.domain

import com.galrifen.jbl.core.analytics.AnalyticsModule
import com.galrifen.jbl.core.coroutines.di.CoroutinesModule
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

@ComponentScan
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
        RepositoryModule::class,
        DataModule::class,
    ],
)
class DomainModule
