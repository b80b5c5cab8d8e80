/*
 * Declares spatial sound: a suspend status request with no result, flows of availability and info,
 * and a setter that takes a SpatialSoundInfo.State and returns SpatialSoundInfo.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundAvailability
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import kotlinx.coroutines.flow.Flow

interface SpatialSoundRepository {

    suspend fun getSpatialSoundStatus()

    fun getSpatialSoundAvailability(): Flow<SpatialSoundAvailability>

    fun getSpatialSoundInfo(): Flow<SpatialSoundInfo>

    suspend fun setSpatialSoundState(spatialSound: SpatialSoundInfo.State): SpatialSoundInfo
}
