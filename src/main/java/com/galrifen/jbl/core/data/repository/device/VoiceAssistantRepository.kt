/*
 * Declares voice-assistant control: hot-word mode is set with two Ints and requested, with results
 * in the HotWord flow, while multi-AI status has its own request, flow and setter.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.HotWord
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import kotlinx.coroutines.flow.Flow

interface VoiceAssistantRepository {

    fun setHotWordMode(vaType: Int, hotmodeStatus: Int)

    fun getHotWord(): Flow<HotWord>

    fun reqHotWordMode()

    fun getMultiAIStatus()

    fun getMultiAi(): Flow<MultiAIStatus>

    fun setMultiAIStatus(status: MultiAIStatus)
}
