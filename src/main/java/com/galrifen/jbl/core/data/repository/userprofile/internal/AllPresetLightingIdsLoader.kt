package com.galrifen.jbl.core.data.repository.userprofile.internal

/**
 * Loads all preset lighting IDs from the current lighting repository.
 */
internal class AllPresetLightingIdsLoader(
    private val repository: UserProfileRepositoryImpl,
) {

    /**
     * Reads lightingRepository on each call; a value of another type throws.
     */
    suspend fun load(): Set<String> =
        repository.lightingRepository.value
            .loadAllPresetIds()
}
