package com.quavorio.sdk.utils

/**
 * Audio channel an earbud plays.
 */
enum class AudioChannel {
    NONE_CHANNEL,
    STEREO_LEFT,
    STEREO_RIGHT,
    UNKNOWN,
}
