/*
 * Declares a suspending load of the equalizer presets named by a filename.
 */
package com.galrifen.jbl.core.data.datasource.internal.device

import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer

internal interface PresetEqualizerDataSource {

    suspend fun loadPresets(filename: String): List<PresetEqualizer>

}
