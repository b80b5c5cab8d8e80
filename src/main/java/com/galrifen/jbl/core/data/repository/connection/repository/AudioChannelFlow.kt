/*
 * Builds a Flow of AudioChannel over a flow of AudioChannelInfo by wrapping each collector in
 * AudioChannelCollector.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream AudioChannelInfo to its AudioChannel
internal class AudioChannelFlow(private val upstream: Flow<AudioChannelInfo>) : Flow<AudioChannel> {
    /**
     * Each call collects upstream again through a new wrapper, and no state is kept between calls.
     */
    override suspend fun collect(collector: FlowCollector<AudioChannel>) =
        upstream.collect(AudioChannelCollector(collector))
}
