/*
 * Declares smart switch access: a request with no return value, whose result is read from the
 * SmartSwitchInfo flow.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo
import kotlinx.coroutines.flow.Flow

interface SmartAudioGamingRepository {

    fun getSmartSwitchStatus()

    fun getSmartSwitchInfo(): Flow<SmartSwitchInfo>
}
