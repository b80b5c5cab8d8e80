/*
 * Describes four Koin network definitions that chain together: an OkHttpClient with no
 * dependencies, a Call.Factory built from that client, a Coil ImageLoader built from the
 * Application and the Call.Factory, and a Retrofit-based data source bound as NetworkDataSource.
 * Resolving the image loader or the data source therefore pulls in the client through the call
 * factory.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "com.galrifen.jbl.core.network.di.httpClient",
    binds = arrayOf("okhttp3.OkHttpClient", "okhttp3.OkHttpClient"),
    moduleTagId = "2h6gpy:ComQuantumJblCoreNetworkDiNetworkModule"
)
public val _KSP_Okhttp3OkHttpClient: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.network.di.callFactory",
    dependencies = arrayOf("httpClient:okhttp3.OkHttpClient"),
    binds = arrayOf("okhttp3.Call.Factory", "okhttp3.Call.Factory"),
    moduleTagId = "2h6gpy:ComQuantumJblCoreNetworkDiNetworkModule"
)
public val _KSP_Okhttp3CallFactory: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.network.di.imageLoader",
    dependencies = arrayOf("application:android.app.Application", "callFactory:okhttp3.Call.Factory"),
    binds = arrayOf("coil3.ImageLoader"),
    moduleTagId = "2h6gpy:ComQuantumJblCoreNetworkDiNetworkModule"
)
public val _KSP_Coil3ImageLoader: Unit get() = Unit

/**
 * Its Json dependency matches the kotlinx Json definition of the core JSON module, so that module
 * has to be loaded alongside this one for the data source to resolve.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.network.internal.retrofit.RetrofitNetworkDataSource",
    dependencies = arrayOf("networkJson:kotlinx.serialization.json.Json", "okhttpCallFactory:okhttp3.Call.Factory"),
    binds = arrayOf("com.galrifen.jbl.core.network.NetworkDataSource"),
    moduleTagId = "77s3o5:ComQuantumJblCoreNetworkDiNetworkDataSourceModule"
)
public val _KSP_ComQuantumJblCoreNetworkNetworkDataSource: Unit get() = Unit
