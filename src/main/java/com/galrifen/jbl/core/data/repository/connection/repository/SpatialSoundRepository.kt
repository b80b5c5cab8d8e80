/*
 * Contract for spatial sound: a flow of current info, plus a suspending setter that returns the
 * device's reply.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import kotlinx.coroutines.flow.Flow

interface SpatialSoundRepository {
    fun getSpatialSoundInfo(): Flow<SpatialSoundInfo>
    suspend fun setSpatialSoundState(spatialSound: SpatialSoundInfo.State): SpatialSoundInfo
}
