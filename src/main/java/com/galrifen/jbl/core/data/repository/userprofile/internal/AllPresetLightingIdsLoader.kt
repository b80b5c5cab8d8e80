package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.device.LightingRepository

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
        (repository.lightingRepository.value as LightingRepository)
            .loadAllPresetIds()
}
