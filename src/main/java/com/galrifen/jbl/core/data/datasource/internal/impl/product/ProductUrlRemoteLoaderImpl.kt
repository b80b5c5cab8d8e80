/*
 * Fetches product URLs from a fixed remote config address through the network data source. Nothing
 * is cached or caught here, so each call goes to the network and any exception it throws reaches
 * the caller.
 */
package com.galrifen.jbl.core.data.datasource.internal.impl.product

import com.galrifen.jbl.core.data.datasource.internal.product.ProductUrlRemoteLoader
import com.galrifen.jbl.core.network.NetworkDataSource
import com.galrifen.jbl.core.network.model.Urls
import org.koin.core.annotation.Single

@Single(binds = [ProductUrlRemoteLoader::class])
class ProductUrlRemoteLoaderImpl(private val networkDataSource: NetworkDataSource) : ProductUrlRemoteLoader {
    override suspend fun loadUrls(): Urls {
        return networkDataSource.loadProductUrls(
            "https://config.example/quantum_platform/config/model_link.json"
        )
    }
}
