/*
 * Reads the list of product URL entries from a bundled JSON asset in a subfolder and keeps it in
 * memory after the first successful read. Callers check the volatile cache without locking. On a
 * miss, the mutex stops reads from overlapping while decoding runs on the IO dispatcher. Any
 * exception is logged and the call returns an empty list.
 */
package com.galrifen.jbl.core.data.datasource.internal.impl.product

import android.app.Application
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.datasource.internal.product.ProductUrlLoader
import com.galrifen.jbl.core.data.datasource.model.product.ProductUrls
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [ProductUrlLoader::class])
class ProductUrlLoaderImpl(
    private val application: Application,
    @Qualifier(IODispatcher::class)
    private val ioDispatcher: CoroutineDispatcher,
    private val json: Json
) : ProductUrlLoader {

    private val logger get() = Timber.tag(TAG)

    @Volatile
    private var productUrls: List<ProductUrls>? = null
    private val mutex = Mutex()

    override suspend fun loadUrls(): List<ProductUrls> {
        productUrls?.let { return it }

        mutex.withLock {
            val productUrlsNew = withContext(ioDispatcher) {
                runCatching {
                    // The asset holds a top-level JSON array, so an explicit list serializer of
                    // ProductUrls decodes it directly.
                    application.assets.open(FILE_PRODUCT_URLS).use { inputStream ->
                        json.decodeFromStream(ListSerializer(ProductUrls.serializer()), inputStream)
                    }
                }.onFailure { throwable ->
                    logger.e(throwable, "Failed to load product urls")
                }.getOrNull()
            }

            // Null here marks a failed read, so the cache stays empty and a later call opens the
            // asset again.
            if (productUrlsNew != null) {
                productUrls = productUrlsNew
            }

            return productUrlsNew ?: emptyList()
        }
    }

    companion object {
        private const val TAG = "ProductUrlLoader"

        private const val FILE_PRODUCT_URLS = "url/product_urls.json"
    }
}
