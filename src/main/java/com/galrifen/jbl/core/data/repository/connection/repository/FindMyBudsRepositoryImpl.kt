/*
 * Serves find-my-buds requests by sending SetFindMyBuds or GetFindMyBuds through DeviceManager. It
 * also hands out DataHolder's myBudsInfo and audioChannelInfo flows unchanged. The send methods
 * return nothing, so their effects can be read only from these flows or elsewhere.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.GetFindMyBuds
import com.galrifen.jbl.core.data.repository.connection.message.SetFindMyBuds
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.BeepingType
import com.galrifen.jbl.core.data.repository.connection.model.MyBudsInfo

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class FindMyBudsRepositoryImpl @Inject constructor(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder
) : FindMyBudsRepository {

    /**
     * Read from DataHolder once, at construction, so every call to getMyBudsInfo returns this same
     * flow instance.
     */
    private val myBudsInfo = dataHolder.myBudsInfo
    private val audioChannelInfo = dataHolder.audioChannelInfo

    /**
     * Passes the caller's beeping type inside the message, and sendMessage's result is not
     * returned.
     */
    override fun setFindMyBuds(beepingType: BeepingType) {
        deviceManager.sendMessage(SetFindMyBuds(beepingType))
    }

    /**
     * GetFindMyBuds carries no arguments, unlike SetFindMyBuds.
     */
    override fun getFindMyBuds() {
        deviceManager.sendMessage(GetFindMyBuds)
    }

    override fun getMyBudsInfo() = myBudsInfo

    override fun getAudioChannelInfo(): Flow<AudioChannelInfo?> {
        return audioChannelInfo
    }
}
