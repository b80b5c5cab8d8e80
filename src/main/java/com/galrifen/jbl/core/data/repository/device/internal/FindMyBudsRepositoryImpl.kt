/*
 * Gives access to the find-my-buds feature. Buds and audio channel state are read as flows
 * straight from DataHolder. Setting the beeping type and querying the feature each send a single
 * message through DeviceManager and return at once. Neither call registers a listener, waits for a
 * reply or applies a timeout, unlike the equalizer requests.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.GetFindMyBuds
import com.galrifen.jbl.core.data.repository.connection.message.SetFindMyBuds
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.BeepingType
import com.galrifen.jbl.core.data.repository.connection.model.MyBudsInfo
import com.galrifen.jbl.core.data.repository.device.FindMyBudsRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Single

@Single(binds = [FindMyBudsRepository::class])
class FindMyBudsRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : FindMyBudsRepository {

    override fun getMyBudsInfo(): Flow<MyBudsInfo> = dataHolder.myBudsInfo

    override fun getAudioChannelInfo(): Flow<AudioChannelInfo> = dataHolder.audioChannelInfo

    override fun setFindMyBuds(beepingType: BeepingType) {
        deviceManager.sendMessage(SetFindMyBuds(beepingType))
    }

    /**
     * Only sends the query and returns Unit; nothing here reads or returns the device's answer.
     */
    override fun getFindMyBuds() {
        deviceManager.sendMessage(GetFindMyBuds)
    }
}
