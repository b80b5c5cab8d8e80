/*
 * Provides the NetworkDataSource singleton, backed by the Retrofit implementation, after including
 * the network module's definitions.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.network.NetworkDataSource
import com.galrifen.jbl.core.network.di.NetworkDataSourceModule
import com.galrifen.jbl.core.network.di.NetworkModule
import com.galrifen.jbl.core.network.internal.retrofit.RetrofitNetworkDataSource
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public val com_galrifen_jbl_core_network_di_NetworkDataSourceModule: Module get() = module {
    includes(NetworkModule().module)
    single {
        // The second argument uses inject, so that dependency arrives as a Lazy and is resolved
        // only when the data source first reads it, not when it is built.
        RetrofitNetworkDataSource(
            get(),
            inject()
        )
    }.bind(NetworkDataSource::class)
}
public val NetworkDataSourceModule.module: Module get() = com_galrifen_jbl_core_network_di_NetworkDataSourceModule
