/*
 * Contract for lighting features: observing the current lighting, loading presets from a named
 * file, reading and writing light frame info, and storing and observing custom key frames.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.connection.model.CurrentLighting
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.product.model.Lighting
import com.galrifen.jbl.core.model.data.LegacyCustomLighting
import com.galrifen.jbl.core.model.data.LightingKeyFrames
import kotlinx.coroutines.flow.Flow

interface LightingRepository {
    fun getCurrentLighting(): Flow<CurrentLighting?>
    suspend fun loadPresets(filename: String): List<Lighting>
    /**
     * The nullable result means info may be unavailable, whereas setLightFrameInfo always returns
     * a non-null value.
     */
    suspend fun getLightFrameInfo(): LightFrameInfo?
    suspend fun setLightFrameInfo(info: LightFrameInfo): LightFrameInfo
    suspend fun updateCustomLighting(productName: String, logo: LightingKeyFrames, ring: LightingKeyFrames, notch: LightingKeyFrames)
    fun customLighting(): Flow<LegacyCustomLighting?>
}
