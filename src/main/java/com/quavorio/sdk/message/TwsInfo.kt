/*
 * Bundles a TWS flag, an AudioChannel and a case-earbuds connection flag.
 */
package com.quavorio.sdk.message

import com.quavorio.sdk.utils.AudioChannel

data class TwsInfo constructor(
    var tws: Boolean,
    var channelInfo: AudioChannel,
    var isCaseEarbudsConnectionStatus: Boolean
)
