/*
 * Loads lighting presets by asset filename, suspending until they are ready.
 */
package com.galrifen.jbl.core.data.repository.device.datasource

import com.galrifen.jbl.core.data.repository.product.model.Lighting

interface PresetLightingDataSource {
    suspend fun loadPresets(filename: String): List<Lighting>
}
