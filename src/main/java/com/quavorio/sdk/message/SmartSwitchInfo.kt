package com.quavorio.sdk.message

/**
 * Codec switching thresholds and latencies.
 */
data class SmartSwitchInfo(
    var aac: Int = 0,
    var sbc: Int = 0,
    var latency: Int = -1,
    var latency2: Int = -1,
)
