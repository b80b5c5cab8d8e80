package com.quavorio.sdk.message

import com.quavorio.sdk.utils.OTAChannel
import com.quavorio.sdk.utils.OTAStatus

/**
 * Who holds the device's update channel and the state of the update running on it.
 */
data class OTAInfo(
    var otaChannel: OTAChannel = OTAChannel.CHANNEL_UNKNOWN,
    var otaStatus: OTAStatus = OTAStatus.STATUS_UNKNOWN,
)
