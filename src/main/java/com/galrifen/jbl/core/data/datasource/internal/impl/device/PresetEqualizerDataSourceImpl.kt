/*
 * Loads equalizer preset lists from JSON files under the eq/ folder of the app's assets. Each file
 * is decoded on the IO dispatcher and cached by its filename. One mutex serializes every call, so
 * a caller asking for a file that another caller is loading waits, then reads the cached list.
 */
package com.galrifen.jbl.core.data.datasource.internal.impl.device

import android.app.Application
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.datasource.internal.device.PresetEqualizerDataSource
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single

@Single(binds = [PresetEqualizerDataSource::class])
class PresetEqualizerDataSourceImpl(
    private val application: Application,
    @Qualifier(IODispatcher::class)
    private val ioDispatcher: CoroutineDispatcher,
    private val json: Json
) : PresetEqualizerDataSource {

    private val mutex = Mutex()
    /**
     * Keyed by the filename given to loadPresets. Only successful decodes are stored, and entries
     * are never removed.
     */
    private val presetsMap = linkedMapOf<String, List<PresetEqualizer>>()

    override suspend fun loadPresets(filename: String): List<PresetEqualizer> = mutex.withLock {
        // A cache hit returns without switching dispatcher. The lock is still held here, so it
        // waits for any load in progress.
        presetsMap[filename]?.let { return@withLock it }

        withContext(ioDispatcher) {
            kotlin.runCatching {
                application.assets.open("eq/$filename")
                    .use { inputStream ->
                        json.decodeFromStream<PresetEqualizers>(inputStream)
                    }
                    .preset
                    .also { presetEqualizers ->
                        presetsMap[filename] = presetEqualizers
                    }
            }.onFailure {
                // A missing asset or malformed JSON yields an empty list that is not cached, so
                // the next call for that filename reads the asset again.
                it.printStackTrace()
            }.getOrDefault(emptyList())
        }
    }
}
