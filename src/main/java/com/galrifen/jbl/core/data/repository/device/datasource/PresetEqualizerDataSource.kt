/*
 * Declares a suspending call that loads the equalizer presets from a named file.
 */
package com.galrifen.jbl.core.data.repository.device.datasource

import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer

interface PresetEqualizerDataSource {
    suspend fun loadPresets(filename: String): List<PresetEqualizer>
}
