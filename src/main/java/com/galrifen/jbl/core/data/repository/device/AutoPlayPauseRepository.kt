/*
 * Streams auto play/pause state as a flow and offers a suspend setter that takes a flag and
 * returns an info object.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.AutoPlayPauseInfo
import kotlinx.coroutines.flow.Flow

interface AutoPlayPauseRepository {
    val autoPlayEnable: Flow<AutoPlayPauseInfo>

    suspend fun setAutoPlayPauseEnable(flag: Boolean): AutoPlayPauseInfo
}
