/*
 * Contract for switching safe sound on or off and observing its info; getSafeSoundStatus returns
 * no value, unlike safeSoundInfo.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.SafeSoundInfo

import kotlinx.coroutines.flow.Flow

interface SafeSoundRepository {
    suspend fun setSafeSoundStatus(enable: Boolean): SafeSoundInfo
    fun getSafeSoundStatus()
    val safeSoundInfo: Flow<SafeSoundInfo>
}
