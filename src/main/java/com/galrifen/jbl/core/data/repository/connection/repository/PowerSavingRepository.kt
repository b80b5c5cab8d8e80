/*
 * Contract for reading and changing the headset's auto-standby mode, plus a flow of the current
 * mode.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.StandbyModeType

import kotlinx.coroutines.flow.Flow

interface PowerSavingRepository {
    /**
     * 获取耳机自动待机模式的状态
     */
    suspend fun getAutoStandbyModeList(): StandbyModeType
    suspend fun setAutoStandbyModeList(mode: StandbyModeType): StandbyModeType
    val standby: Flow<StandbyModeType>
}
