package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.galrifen.jbl.core.model.data.categoryIsPreset

/**
 * Custom equalizers not derived from a preset are kept as they are. A preset-derived one takes the
 * id of the matching preset for this pid. It is dropped if there is no match or the id is null.
 */
suspend fun EqualizerManager.customEqualizerForUserProfile(pid: String): List<CustomEqualizer> {
    val presets = loadAllPresetEqualizersMap()[pid]?: emptyList()
    return loadCustomEqualizers(pid).mapNotNull {
        it.takeIf { !it.sourceCategory.categoryIsPreset()}
            ?: presets.firstOrNull { presets -> presets.category == it.sourceCategory }?.let { presets ->
                val id = presets.id
                if (id != null) {
                    it.copy(id = id)
                } else {
                    null
                }
            }
    }
}
