package com.quavorio.sdk.message

/**
 * Microphone noise suppression: status 1 on, 0 off, and its level; -1 when not reported.
 */
class NoiseSuppressionInfo(
    enable: Int = -1,
    var level: Int = -1,
) {
    var status: Int = enable

    override fun equals(other: Any?): Boolean =
        other is NoiseSuppressionInfo && status == other.status && level == other.level

    override fun hashCode(): Int = 31 * status.hashCode() + level.hashCode()

    override fun toString(): String = "NoiseSuppressionInfo(status=$status, level=$level)"
}
