/*
 * Loads gesture definitions as JSON from the app's gesture asset folder, decoding them on the IO
 * dispatcher. Each successful result is cached in memory by file name. One mutex covers both the
 * cache lookup and the load, so concurrent calls run one at a time and a file is decoded at most
 * once after it succeeds.
 */
package com.galrifen.jbl.core.data.repository.connection.datasource

import android.content.Context

import com.galrifen.jbl.core.coroutines.Dispatcher
import com.galrifen.jbl.core.coroutines.QuantumDispatchers
import com.galrifen.jbl.core.data.repository.product.model.CustomizedGesture

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

class CustomizedGestureDataSourceImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    @Dispatcher(QuantumDispatchers.IO) private val ioDispatcher: CoroutineDispatcher,
    private val json: Json,
) : CustomizedGestureDataSource {

    /**
     * Held across the whole asset read, so a slow decode blocks other callers, even those asking
     * for different files.
     */
    private val mutex = Mutex()
    /**
     * Plain map that is safe only because every access happens inside the mutex.
     */
    private val customizedGestureMap = mutableMapOf<String, CustomizedGesture>()

    override suspend fun loadCustomizedGesture(filename: String): CustomizedGesture? {
        return mutex.withLock {
            customizedGestureMap[filename] ?: withContext(ioDispatcher) {
                // A missing asset or malformed JSON becomes null and is not cached, so the next
                // call for that name tries the load again.
                runCatching {
                    context.assets.open("gesture/$filename")
                        .use {
                            json.decodeFromStream<CustomizedGesture>(it)
                        }
                }.onSuccess {
                    customizedGestureMap[filename] = it
                }.getOrNull()
            }
        }
    }
}
