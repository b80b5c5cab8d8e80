/*
 * Loads equalizer presets from a JSON asset under "eq/" and keeps each successful result in memory
 * keyed by filename. The mutex is held for the whole call, including the IO-dispatcher read, so
 * concurrent callers for the same file wait and then hit the cache instead of decoding it twice.
 */
package com.galrifen.jbl.core.data.repository.device.datasource

import android.content.Context
import com.galrifen.jbl.core.coroutines.Dispatcher
import com.galrifen.jbl.core.coroutines.QuantumDispatchers
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizers
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

class PresetEqualizerDataSourceImpl @Inject constructor(
    @ApplicationContext val context: Context,
    @Dispatcher(QuantumDispatchers.IO) private val ioDispatcher: CoroutineDispatcher,
    val json: Json,
) : PresetEqualizerDataSource {
    private val mutex = Mutex()
    /**
     * Holds successful decodes only, so a file that failed to load is read again on the next call.
     */
    private val presetsMap = mutableMapOf<String, List<PresetEqualizer>>()

    override suspend fun loadPresets(filename: String): List<PresetEqualizer> {
        return mutex.withLock {
            presetsMap[filename]?.let { return@withLock it }

            // This bare return exits loadPresets directly; withLock still releases the mutex on
            // the way out.
            return withContext(ioDispatcher) {
                // Any failure while opening or parsing the asset yields an empty list
                runCatching {
                    context.assets.open("eq/$filename").use {
                        json.decodeFromStream<PresetEqualizers>(it)
                    }.preset.also { equalizers ->
                        presetsMap[filename] = equalizers
                    }
                }.getOrDefault(emptyList())
            }
        }
    }
}
