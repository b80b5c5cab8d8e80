/*
 * Loads customized gesture JSON from the app's assets and caches each decoded result in memory by
 * filename. Each call takes the mutex and returns a cached entry if one exists. Otherwise it reads
 * and decodes the file on the IO dispatcher and stores the result. A failure yields null and is
 * not cached, so a later call tries again.
 */
package com.galrifen.jbl.core.data.datasource.internal.impl.device

import android.app.Application

import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.datasource.internal.device.CustomizedGestureDataSource
import com.galrifen.jbl.core.data.datasource.model.product.CustomizedGesture

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single

@Single(binds = [CustomizedGestureDataSource::class])
internal class CustomizedGestureDataSourceImpl(
    private val application: Application,
    @Qualifier(IODispatcher::class)
    private val ioDispatcher: CoroutineDispatcher,
    private val json: Json,
) : CustomizedGestureDataSource {

    /**
     * Held for the whole lookup, including the file read, so calls run one at a time and a
     * filename is decoded at most once after it succeeds.
     */
    private val mutex = Mutex()

    private val customizedGestureMap = mutableMapOf<String, CustomizedGesture>()

    @OptIn(ExperimentalSerializationApi::class)
    override suspend fun loadCustomizedGesture(filename: String): CustomizedGesture? = mutex.withLock {
        customizedGestureMap[filename]?.let { return@withLock it }

        return@withLock withContext(ioDispatcher) {
            runCatching {
                // The filename is taken relative to gesture/, so "a.json" opens gesture/a.json;
                // runCatching turns a missing file or bad JSON into null.
                application.assets
                    .open("gesture/${filename}")
                    .use { inputStream ->
                        json.decodeFromStream<CustomizedGesture>(inputStream)
                    }
                    .also { customizedGesture ->
                        customizedGestureMap[filename] = customizedGesture
                    }
            }.getOrNull()
        }
    }

}
