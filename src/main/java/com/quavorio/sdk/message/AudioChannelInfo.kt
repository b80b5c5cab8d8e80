package com.quavorio.sdk.message

import com.quavorio.sdk.utils.AudioChannel

/**
 * Channel the connected earbud plays.
 */
data class AudioChannelInfo(
    var channel: AudioChannel = AudioChannel.NONE_CHANNEL,
)
