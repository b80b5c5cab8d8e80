package com.quavorio.sdk.utils

/**
 * Who holds the device's update channel.
 */
enum class OTAChannel {
    CHANNEL_UNKNOWN,
    CHANNEL_APP,
    CHANNEL_AMAZON_AI,
    CHANNEL_GOOGLE_AI,
    STATUS_XIAOWEI_AI,
}
