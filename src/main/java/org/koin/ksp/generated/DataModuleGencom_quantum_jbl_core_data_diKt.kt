/*
 * Bundles the data layer's dependency graph into one module that only includes others: JSON,
 * coroutines, analytics, database, datastore, network, monitors, data sources and repositories.
 */
package org.koin.ksp.generated

import org.koin.dsl.module

public fun getCom_quantum_jbl_core_data_di_DataModule(): org.koin.core.module.Module = module(createdAtStart=false) { 
    // Each entry builds a new module object per call; some expose a module property, others the
    // getModule extension.
    includes(com.galrifen.jbl.core.json.CoreModule().module, com.galrifen.jbl.core.coroutines.di.CoroutinesModule().getModule(), com.galrifen.jbl.core.analytics.AnalyticsModule().getModule(), com.galrifen.jbl.core.database.di.DatabaseModule().getModule(), com.galrifen.jbl.core.datastore.di.DataStoreModule().getModule(), com.galrifen.jbl.core.network.di.NetworkModule().module, com.galrifen.jbl.core.network.di.NetworkDataSourceModule().module, com.galrifen.jbl.core.data.di.MonitorModule().module, com.galrifen.jbl.core.data.di.DataSourceModule().module, com.galrifen.jbl.core.data.di.RepositoryModule().module, )
}
public fun com.galrifen.jbl.core.data.di.DataModule.getModule(): org.koin.core.module.Module = getCom_quantum_jbl_core_data_di_DataModule()
