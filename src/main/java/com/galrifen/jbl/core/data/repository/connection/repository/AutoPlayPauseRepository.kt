/*
 * Exposes auto play/pause state as a stream, with a suspend setter that returns an
 * AutoPlayPauseInfo or null.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.AutoPlayPauseInfo
import kotlinx.coroutines.flow.Flow

interface AutoPlayPauseRepository {

    val autoPlayEnable: Flow<AutoPlayPauseInfo?>

    suspend fun setAutoPlayPauseEnable(flag: Boolean): AutoPlayPauseInfo?
}
