/*
 * Declares gesture operations. Its suspend functions fetch or change gesture settings and return
 * the resulting GestureInfos, and one loads a product's customized gesture, which may be null. It
 * also has a reset that neither suspends nor returns, plus flows of custom gesture status and
 * audio channel info.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfos
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.data.repository.product.model.CustomizedGesture
import com.galrifen.jbl.core.data.repository.product.model.Product

import kotlinx.coroutines.flow.Flow

interface GestureRepository {
    suspend fun getGestureInfo(type: Int): GestureInfos
    suspend fun loadCustomizedGesture(product: Product): CustomizedGesture?
    suspend fun setGestureStatus(isOn: Int, list: List<GestureInfo>): GestureInfos
    suspend fun resetAndSetGesture(gestureChannel: Int, list: List<GestureInfo>): GestureInfos
    /**
     * This one neither suspends nor returns a value, unlike setGestureStatus and
     * resetAndSetGesture, so no updated GestureInfos comes back.
     */
    fun resetGestureStatus(gesture: Int)
    fun getCustomGesture(): Flow<GestureStatusInfo?>
    fun getAudioChannelInfo(): Flow<AudioChannelInfo?>
}
