/*
 * Wires HTTP and image loading: an OkHttpClient, a Call.Factory built from it, and an ImageLoader.
 * All three are produced by the methods of one NetworkModule instance, alongside the included core
 * and internal network modules.
 */
package org.koin.ksp.generated

import coil3.ImageLoader
import com.galrifen.jbl.core.json.CoreModule
import com.galrifen.jbl.core.network.di.InternalNetworkModule
import com.galrifen.jbl.core.network.di.NetworkModule
import okhttp3.Call
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

public val com_galrifen_jbl_core_network_di_NetworkModule: Module get() = module {
    // The module is a getter, so each read creates a new Module and a new NetworkModule instance.
    val currentModule = NetworkModule()
    includes(CoreModule().module, InternalNetworkModule().getModule())
    single {
        // getOrNull passes null instead of failing when a type has no definition, so httpClient
        // must accept absent arguments.
        currentModule.httpClient(
            getOrNull(),
            getOrNull()
        )
    }.binds(arrayOf(OkHttpClient::class, OkHttpClient::class))
    single {
        currentModule.callFactory(
            get()
        )
    }.binds(arrayOf(Call.Factory::class, Call.Factory::class))
    single {
        // The third argument is optional in the same way.
        currentModule.imageLoader(
            get(),
            get(),
            getOrNull()
        )
    }.bind(ImageLoader::class)
}
public val NetworkModule.module: Module get() = com_galrifen_jbl_core_network_di_NetworkModule
