/*
 * Contract for voice assistant settings: hot word mode and multi-AI status are set or requested by
 * plain calls, with current values read from flows whose values may be null.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.HotWord
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import kotlinx.coroutines.flow.Flow

interface VoiceAssistantRepository {
    fun setHotWordMode(vaType:Int, hotmodeStatus:Int)
    fun reqHotWordMode()
    fun getHotWord(): Flow<HotWord?>
    fun getMultiAIStatus()
    fun setMultiAIStatus(status: MultiAIStatus)
    fun getMultiAi():Flow<MultiAIStatus?>
}
