/*
 * Serializable Response wrapping one AudioChannel, which defaults to NoneChannel when unset.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class AudioChannelInfo(
    val audioChannel: AudioChannel = AudioChannel.NoneChannel,
): Response
