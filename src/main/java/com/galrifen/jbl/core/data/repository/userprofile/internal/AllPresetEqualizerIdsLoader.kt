package com.galrifen.jbl.core.data.repository.userprofile.internal


/**
 * Loads all preset equalizer IDs from the current equalizer manager.
 */
internal class AllPresetEqualizerIdsLoader(
    private val repository: UserProfileRepositoryImpl,
) {

    /**
     * Reads equalizerManager at call time, which resolves it on first use.
     */
    suspend fun load(): Set<String> =
        repository.equalizerManager
            .loadAllPresetEqualizerIds()
}
