/*
 * Declares find-my-buds access: two flows whose values may be null, plus two calls without results
 * that set or request the beeping state.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.BeepingType
import com.galrifen.jbl.core.data.repository.connection.model.MyBudsInfo

import kotlinx.coroutines.flow.Flow

interface FindMyBudsRepository {
    fun getMyBudsInfo(): Flow<MyBudsInfo?>
    fun setFindMyBuds(beepingType: BeepingType)
    fun getFindMyBuds()
    fun getAudioChannelInfo(): Flow<AudioChannelInfo?>
}
