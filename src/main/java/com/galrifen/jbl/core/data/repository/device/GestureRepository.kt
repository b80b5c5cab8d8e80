/*
 * Declares gesture control: flows for the audio channel and gesture status, suspend reads and
 * writes that all return GestureInfos, and a lookup of a product's CustomizedGesture.
 * getGestureInfo takes an Int type, and resetAndSetGesture takes a channel plus the gestures to
 * apply.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.datasource.model.product.CustomizedGesture
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfos
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import kotlinx.coroutines.flow.Flow

interface GestureRepository {

    fun getAudioChannelInfo(): Flow<AudioChannelInfo>

    fun getGestureStatusInfo(): Flow<GestureStatusInfo>

    suspend fun getGestureInfo(type: Int): GestureInfos

    suspend fun resetAndSetGesture(gestureChannel: Int, gestures: List<GestureInfo>): GestureInfos

    /**
     * Callers that omit enable pass true, so the flag has to be set to false explicitly.
     */
    suspend fun setGestures(
        gestures: List<GestureInfo>,
        enable: Boolean = true,
    ): GestureInfos

    /**
     * Returns null for a product without a CustomizedGesture.
     */
    suspend fun loadCustomizedGesture(product: Product): CustomizedGesture?
}
