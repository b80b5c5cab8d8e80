/*
 * Loads the supported products from a bundled JSON asset and caches them in memory after the first
 * successful read. A volatile field gives a lock-free fast path, a mutex stops asset reads from
 * overlapping, and decoding runs on the IO dispatcher. Any exception is logged under the class tag
 * and turns into an empty result, and the cache stays unset so a later call tries again.
 */
package com.galrifen.jbl.core.data.datasource.internal.impl.product

import android.app.Application
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.datasource.internal.product.ProductLoader
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.datasource.model.product.QuantumProducts
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [ProductLoader::class])
class ProductLoaderImpl(
    private val application: Application,
    @Qualifier(IODispatcher::class)
    private val ioDispatcher: CoroutineDispatcher,
    private val json: Json
) : ProductLoader {

    private val logger get() = Timber.tag(TAG)

    @Volatile
    private var products: List<Product>? = null
    private val mutex = Mutex()

    override suspend fun loadProducts(): List<Product> {
        // Fast path that skips the lock once a successful load has filled the cache.
        products?.let { return it }
        mutex.withLock {
            val productsNew = withContext(ioDispatcher) {
                runCatching {
                    // The stream is closed by use before filtering, and only products whose
                    // support flag is true are kept.
                    application.assets.open(FILE_PRODUCT_LIST).use { inputStream ->
                        json.decodeFromStream<QuantumProducts>(inputStream).products
                    }.filter { it.support }
                }.onFailure { throwable ->
                    logger.e(throwable, "Failed to load products")
                }.getOrNull()
            }

            // Caching only on success means a failed read, such as a missing or malformed asset,
            // is retried on the next call instead of sticking as an empty list.
            if (productsNew != null) {
                products = productsNew
            }

            return productsNew ?: emptyList()
        }
    }

    companion object {
        private const val TAG = "ProductLoader"

        private const val FILE_PRODUCT_LIST = "product_list.json"
    }
}
