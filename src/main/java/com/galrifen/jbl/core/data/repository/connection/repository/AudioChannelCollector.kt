/*
 * Adapts a collector of AudioChannel so that it can receive AudioChannelInfo values, passing on
 * only each value's audioChannel.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo

import kotlinx.coroutines.flow.FlowCollector

internal class AudioChannelCollector(
    private val downstream: FlowCollector<AudioChannel>
) : FlowCollector<AudioChannelInfo> {
    /**
     * Suspends until downstream has taken the value, so upstream waits on the downstream
     * collector.
     */
    override suspend fun emit(value: AudioChannelInfo) =
        downstream.emit(value.audioChannel)
}
