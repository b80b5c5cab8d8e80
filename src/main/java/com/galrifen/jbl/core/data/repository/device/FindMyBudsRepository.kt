/*
 * Declares the find-my-buds contract, whose getFindMyBuds and setFindMyBuds return nothing, so
 * their effect is observed through the audio-channel and buds-info flows.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.BeepingType
import com.galrifen.jbl.core.data.repository.connection.model.MyBudsInfo
import kotlinx.coroutines.flow.Flow

interface FindMyBudsRepository {

    fun getFindMyBuds()

    fun getAudioChannelInfo(): Flow<AudioChannelInfo>

    fun getMyBudsInfo(): Flow<MyBudsInfo>

    fun setFindMyBuds(beepingType: BeepingType)
}
