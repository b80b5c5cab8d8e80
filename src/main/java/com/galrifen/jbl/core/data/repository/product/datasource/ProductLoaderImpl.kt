/*
 * Reads the bundled product list asset once, decodes it with the injected Json as QuantumProducts
 * and keeps the list in memory for later calls. The read and decode run on the IO dispatcher while
 * holding a mutex. A failure is logged and yields an empty list.
 */
package com.galrifen.jbl.core.data.repository.product.datasource

import android.content.Context
import com.galrifen.jbl.core.coroutines.Dispatcher
import com.galrifen.jbl.core.coroutines.QuantumDispatchers
import com.galrifen.jbl.core.data.repository.product.model.Product
import com.galrifen.jbl.core.data.repository.product.model.QuantumProducts
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import timber.log.Timber

@Singleton
internal class ProductLoaderImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    @Dispatcher(QuantumDispatchers.IO) private val ioDispatcher: CoroutineDispatcher,
    private val json: Json,
) : ProductLoader {

    /**
     * Volatile so a list written inside the locked IO block is seen by callers that read it before
     * taking the lock.
     */
    @Volatile
    private var products: List<Product>? = null
    private val mutex = Mutex()

    override suspend fun loadProducts(): List<Product> {
        // return cached products if available
        products?.let { return it }

        return mutex.withLock {
            withContext(ioDispatcher) {
                runCatching {
                    context.assets.open(FILE_PRODUCT_LIST).use { stream ->
                        json.decodeFromStream<QuantumProducts>(stream).products
                    }.also {
                        // Only a successful decode is stored, so after a failure the next call
                        // reads the asset again.
                        products = it
                    }
                }.getOrElse { exc ->
                    logger.e(exc, "Failed to load products")
                    // The empty list is returned but not cached.
                    emptyList()
                }
            }
        }
    }

    companion object {
        private const val FILE_PRODUCT_LIST = "product_list.json"
        private const val TAG = "ProductLoader"
    }

    /**
     * This getter builds a tagged Timber logger on every use.
     */
    private val logger get() = Timber.tag(TAG)
}
