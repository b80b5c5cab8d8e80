/*
 * Serves CrFeature lookups from a JSON asset that is parsed once and then held in memory. The
 * first call parses the asset under a mutex on the IO dispatcher and caches the map, and later
 * calls return the cached map without locking.
 */
package com.galrifen.jbl.core.data.repository.cr.datastore

import android.content.Context
import com.galrifen.jbl.core.coroutines.Dispatcher
import com.galrifen.jbl.core.coroutines.QuantumDispatchers
import com.galrifen.jbl.core.data.repository.cr.model.CrFeature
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

/**
 * Reads and deserializes the json configuration file for cr features
 */
@Singleton
class CrFeatureConfigLoaderImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    @Dispatcher(QuantumDispatchers.IO) private val ioDispatcher: CoroutineDispatcher,
    private val json: Json
) : CrFeatureConfigLoader {

    /**
     * Volatile, so the unlocked fast-path read sees a map published by another thread; null means
     * no load has succeeded yet.
     */
    @Volatile
    private var crFeatures: Map<String, CrFeature>? = null

    private val mutex = Mutex()

    override suspend fun loadCrFeature(pid: String): CrFeature? {
        // Keys are lowercased at load, so only a pid given in lowercase can match; an unknown pid
        // or a failed load gives null.
        return loadCrFeatureConfig()[pid]
    }

    private suspend fun loadCrFeatureConfig(): Map<String, CrFeature> {
        Timber.tag("CrFeatureConfigLoader").d("loadCrFeatureConfig crFeatures=$crFeatures")
        // Fast path: after a successful load, this skips the mutex and the asset read.
        crFeatures?.let { return it }
        mutex.withLock {
            return runCatching {
                withContext(ioDispatcher) {
                    context.assets.open("cr_feature_config.json").use {
                        json.decodeFromStream<Map<String, CrFeature>>(it)
                            .mapKeys { (key, _) -> key.lowercase() }
                    }
                }
            }.onSuccess {
                // Only a successful parse is cached; on failure the empty map is returned and the
                // next call reads the asset again.
                crFeatures = it
            }.onFailure { throwable ->
                Timber.tag("CrFeatureConfigLoader")
                    .e(throwable, "Failed to load cr")
            }.getOrDefault(emptyMap())
        }
    }
}
