/*
 * Exposes voice-assistant state and sends voice-assistant commands to the device. The two flows
 * are passed straight through from DataHolder. The four request methods only hand a message to
 * DeviceManager and return at once. None of them waits for a reply, so callers must watch the
 * flows for any change.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.GetMultiAIStatus
import com.galrifen.jbl.core.data.repository.connection.message.ReqHotWordMode
import com.galrifen.jbl.core.data.repository.connection.message.SetHotWordMode
import com.galrifen.jbl.core.data.repository.connection.message.SetMultiAIStatus
import com.galrifen.jbl.core.data.repository.connection.model.HotWord
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class VoiceAssistantRepositoryImpl @Inject constructor(
    private val dataHolder: DataHolder,
    private val deviceManager: DeviceManager
) : VoiceAssistantRepository {
    /**
     * Both flows are nullable and come unchanged from DataHolder, so whatever DataHolder emits,
     * null included, reaches collectors.
     */
    override fun getMultiAi(): Flow<MultiAIStatus?> = dataHolder.multiAi
    override fun getHotWord(): Flow<HotWord?> = dataHolder.hotWord

    /**
     * Fire-and-forget: nothing here links this query to a later value of getMultiAi.
     */
    override fun getMultiAIStatus() {
        deviceManager.sendMessage(GetMultiAIStatus)
    }

    override fun setMultiAIStatus(status: MultiAIStatus) {
        deviceManager.sendMessage(SetMultiAIStatus(status))
    }

    override fun reqHotWordMode() {
        deviceManager.sendMessage(ReqHotWordMode)
    }

    /**
     * Both ints go into SetHotWordMode unchecked; this method applies no range validation.
     */
    override fun setHotWordMode(vaType: Int, hotmodeStatus: Int) {
        deviceManager.sendMessage(SetHotWordMode(vaType, hotmodeStatus))
    }

    companion object {
        const val TAG = "VoiceAssistantRepositoryImpl"
    }
}
