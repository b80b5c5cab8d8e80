/*
 * Loads lighting presets from a JSON asset under "lighting/" and turns each preset's logo, ring
 * and notch groups into key frames for a Lighting value. Results are cached per filename behind a
 * mutex that stays held during the IO-dispatcher read, so concurrent calls for one file decode it
 * once. Any failure makes the whole call return an empty list, and that empty result is not
 * cached.
 */
package com.galrifen.jbl.core.data.repository.device.datasource

import android.content.Context
import com.galrifen.jbl.core.coroutines.Dispatcher
import com.galrifen.jbl.core.coroutines.QuantumDispatchers
import com.galrifen.jbl.core.data.repository.product.model.Lighting
import com.galrifen.jbl.core.data.repository.product.model.PresetLighting
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

class PresetLightingDataSourceImpl @Inject constructor(
    @ApplicationContext val context: Context,
    @Dispatcher(QuantumDispatchers.IO) private val ioDispatcher: CoroutineDispatcher,
    val json: Json,
) : PresetLightingDataSource {
    private val mutex = Mutex()
    /**
     * Filled only after every preset in a file maps without error.
     */
    private val lightingMap = mutableMapOf<String, List<Lighting>>()

    override suspend fun loadPresets(filename: String): List<Lighting> {
        return mutex.withLock {
            lightingMap[filename]?.let { return@withLock it }

            return withContext(ioDispatcher) {
                // Any failure while opening, parsing or mapping the asset yields an empty list
                runCatching {
                    context.assets.open("lighting/$filename").use {
                        val lightingConfig = json.decodeFromStream<LightingConfig>(it)

                        // first throws when a preset has no group for a part, and runCatching
                        // turns that into an empty list for the whole file, not just that preset.
                        // When several groups share a part, only the earliest one is used.
                        lightingConfig.preset.map { preset ->
                            val logoFrames =
                                preset.groups.first { group -> group.part == PresetLighting.Part.Logo }
                                    .toLightingKeyFrames()
                            val ringFrames =
                                preset.groups.first { group -> group.part == PresetLighting.Part.Ring }
                                    .toLightingKeyFrames()

                            val notchFrames =
                                preset.groups.first { group -> group.part == PresetLighting.Part.Notch }
                                    .toLightingKeyFrames()

                            // The preset's id becomes the Lighting type.
                            Lighting(
                                name = preset.name,
                                logoFrames = logoFrames,
                                ringFrames = ringFrames,
                                notchFrames = notchFrames,
                                type = preset.id,
                            )
                        }.also { lightings -> lightingMap[filename] = lightings }
                    }
                }.getOrDefault(emptyList())
            }
        }
    }
}
