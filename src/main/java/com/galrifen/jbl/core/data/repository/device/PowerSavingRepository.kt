/*
 * Declares auto-standby control as a flow of StandbyModeType plus suspend get and set calls, each
 * returning a StandbyModeType.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.StandbyModeType
import kotlinx.coroutines.flow.Flow

interface PowerSavingRepository {

    fun getStandby(): Flow<StandbyModeType>

    suspend fun setAutoStandbyModeList(mode: StandbyModeType): StandbyModeType

    suspend fun getAutoStandbyModeList(): StandbyModeType
}
