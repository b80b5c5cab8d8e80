/*
 * Loads a per-product feature configuration map from one bundled JSON asset and looks up entries
 * by pid. The public lookup delegates to a private loader, which decodes the whole file on the IO
 * dispatcher under a mutex and keeps the map in a volatile field. Later calls read that field
 * without locking.
 */
package com.galrifen.jbl.core.data.datasource.internal.impl.device

import android.app.Application
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.datasource.internal.device.ProductFeatureConfigLoader
import com.galrifen.jbl.core.data.datasource.internal.model.feature.ProductFeatureConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [ProductFeatureConfigLoader::class])
internal class ProductFeatureConfigLoaderImpl(
    private val application: Application,
    @Qualifier(IODispatcher::class)
    private val ioDispatcher: CoroutineDispatcher,
    private val json: Json
) : ProductFeatureConfigLoader {

    companion object {
        private const val TAG = "ProductFeatureConfigLoader"
        /**
         * Path relative to the assets root. The whole file decodes to a map from pid string to its
         * config.
         */
        private const val FILE_NAME = "config/feature_config.json"
    }

    private val logger
        get() = Timber.tag(TAG)

    /**
     * Stays null until a decode succeeds. Volatile lets the unlocked read in the private loader
     * see a map written from another thread.
     */
    @Volatile
    private var productFeaturesConfig: Map<String, ProductFeatureConfig>? = null
    private val mutex = Mutex()

    override suspend fun loadFeatureConfig(pid: String): ProductFeatureConfig? {
        val features = loadFeatureConfig()
        // Null when the pid is not a key, and also when loading failed, because failure gives an
        // empty map.
        val config = features[pid]
        logger.d("loadFeatureConfig: pid=%s, config=%s", pid, config)
        return config
    }

    private suspend fun loadFeatureConfig(): Map<String, ProductFeatureConfig> {
        // Fast path once a map has been stored. No mutex is taken.
        productFeaturesConfig?.let { return it }

        return mutex.withLock {
            kotlin.runCatching {
                val map = withContext(ioDispatcher) {
                    application.assets.open(FILE_NAME).use { inputStream ->
                        json.decodeFromStream<Map<String, ProductFeatureConfig>>(inputStream)
                    }
                }
                // Set only after a successful decode. A failure leaves the field null, so the next
                // call tries the asset again.
                productFeaturesConfig = map
                logger.d("loadFeatureConfig: features=%s", map)
                map
            }.onFailure { e ->
                logger.e(e, "loadFeatureConfig: failed")
            }.getOrDefault(emptyMap())
        }
    }
}
