/*
 * Registers the Koin-annotated classes under the datasource package through component scanning. It
 * also includes the JSON, coroutine, database and network modules so they load together.
 */
package com.galrifen.jbl.core.data.di

import com.galrifen.jbl.core.coroutines.di.CoroutinesModule
import com.galrifen.jbl.core.database.di.DatabaseModule
import com.galrifen.jbl.core.json.CoreModule
import com.galrifen.jbl.core.network.di.NetworkModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/**
 * A new data source is registered only if it sits in this package or a subpackage.
 */
@ComponentScan("com.galrifen.jbl.core.data.datasource")
@Module(
    includes = [
        CoreModule::class,
        CoroutinesModule::class,
        DatabaseModule::class,
        NetworkModule::class,
    ]
)
class DataSourceModule
