package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.device.EqualizerManager

/**
 * Loads all preset equalizer IDs from the current equalizer manager.
 */
internal class AllPresetEqualizerIdsLoader(
    private val repository: UserProfileRepositoryImpl,
) {

    /**
     * Reads equalizerManager at call time; a value that is not an EqualizerManager throws.
     */
    suspend fun load(): Set<String> =
        (repository.equalizerManager.value as EqualizerManager)
            .loadAllPresetEqualizerIds()
}
