package com.quavorio.sdk.message

/**
 * Microphone noise suppression: status 1 on, 0 off, and its level; -1 when not reported.
 */
class NoiseSuppressionInfo(
    enable: Int = -1,
    var level: Int = -1,
) {
    var status: Int = enable

    override fun toString(): String = "NoiseSuppressionInfo(status=$status, level=$level)"
}
