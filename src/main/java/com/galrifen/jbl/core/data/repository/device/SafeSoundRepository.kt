/*
 * Declares safe-sound control as a status request, a flow of SafeSoundInfo and a suspend setter
 * that takes an enable flag.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.SafeSoundInfo
import kotlinx.coroutines.flow.Flow

interface SafeSoundRepository {

    /**
     * Returns nothing, so the status arrives through the getSafeSoundInfo flow.
     */
    fun getSafeSoundStatus()

    fun getSafeSoundInfo(): Flow<SafeSoundInfo>

    suspend fun setSafeSoundStatus(enable: Boolean): SafeSoundInfo
}
