/*
 * Declares lighting: flows of the current and custom lightings, preset loads per PID, in bulk, as
 * ids or as maps, custom-lighting writes per PID, and read and set calls for the active lighting.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.model.data.LightingKeyFrames
import kotlinx.coroutines.flow.Flow

interface LightingRepository {

    /**
     * Each emission pairs a Boolean with a nullable Lighting, so a flag can arrive without a
     * lighting.
     */
    fun getCurrentLighting(): Flow<Pair<Boolean, Lighting?>>

    fun getCustomLightings(): Flow<List<Lighting>>

    suspend fun loadPresets(pid: String): List<Lighting>

    suspend fun loadAllPresets(): List<Lighting>

    suspend fun loadAllPresetIds(): Set<String>

    suspend fun loadAllPresetsMap(): Map<String, List<Lighting>>

    suspend fun loadCustomLightings(pid: String): List<Lighting>

    suspend fun updateCustomLightings(pid: String, lightings: List<Lighting>)

    /**
     * Takes separate key frames for logo, ring and notch rather than a Lighting.
     */
    suspend fun updateCustomLighting(
        pid: String,
        logo: LightingKeyFrames,
        ring: LightingKeyFrames,
        notch: LightingKeyFrames,
    )

    suspend fun presetLightCountMap(): Map<String, Int>

    suspend fun getLighting(): Lighting?

    suspend fun setLighting(enable: Boolean, lighting: Lighting): Lighting?

    companion object {
        // NEW_CUSTOM_NAME and MAX_LIGHT_COUNT are not read anywhere in this file.
        const val NEW_CUSTOM_NAME = "CUSTOM"

        const val MAX_LIGHT_COUNT = 10
    }
}
