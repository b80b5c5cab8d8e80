/*
 * Bridges voice assistant settings and the device. Multi-AI status and hot word state are read as
 * flows from DataHolder. Each get, req and set method sends exactly one DeviceManager message and
 * returns without waiting for a reply.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.GetMultiAIStatus
import com.galrifen.jbl.core.data.repository.connection.message.ReqHotWordMode
import com.galrifen.jbl.core.data.repository.connection.message.SetHotWordMode
import com.galrifen.jbl.core.data.repository.connection.message.SetMultiAIStatus
import com.galrifen.jbl.core.data.repository.connection.model.HotWord
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.data.repository.device.VoiceAssistantRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Single

@Single(binds = [VoiceAssistantRepository::class])
class VoiceAssistantRepositoryImpl(
    private val dataHolder: DataHolder,
    private val deviceManager: DeviceManager,
) : VoiceAssistantRepository {

    override fun getMultiAi(): Flow<MultiAIStatus> =
        dataHolder.multiAi

    override fun getHotWord(): Flow<HotWord> =
        dataHolder.hotWord

    override fun getMultiAIStatus() {
        deviceManager.sendMessage(GetMultiAIStatus)
    }

    /**
     * The status is wrapped in SetMultiAIStatus as is. This method does not itself change what
     * getMultiAi emits.
     */
    override fun setMultiAIStatus(status: MultiAIStatus) {
        deviceManager.sendMessage(SetMultiAIStatus(status))
    }

    override fun reqHotWordMode() {
        deviceManager.sendMessage(ReqHotWordMode)
    }

    /**
     * vaType and hotmodeStatus are raw Ints passed unchanged into SetHotWordMode. No range check
     * happens here.
     */
    override fun setHotWordMode(vaType: Int, hotmodeStatus: Int) {
        deviceManager.sendMessage(SetHotWordMode(vaType, hotmodeStatus))
    }

    companion object {
        const val TAG = "VoiceAssistantRepository"
    }
}
