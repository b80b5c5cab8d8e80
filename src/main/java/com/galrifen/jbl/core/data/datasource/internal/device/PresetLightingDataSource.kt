/*
 * Declares suspending lookups of lighting presets: one list by pid, every list keyed by string,
 * and a count per key.
 */
package com.galrifen.jbl.core.data.datasource.internal.device

import com.galrifen.jbl.core.data.datasource.model.product.PresetLighting

internal interface PresetLightingDataSource {

    suspend fun loadPresets(pid: String): List<PresetLighting>

    suspend fun loadAllPresets(): Map<String, List<PresetLighting>>

    suspend fun presetLightCountMap(): Map<String, Int>

}
