/*
 * Shared integer constants: on/off flags, an invalid marker, three levels, and hearing-test busy
 * reasons.
 */
package com.quavorio.sdk.message

object HmConst {
    const val ON = 1
    const val OFF = 0
    const val Invalid = -1
    const val Low = 1
    const val Mid = 2
    const val High = 3
    const val PERSONIFI_HEARING_TEST_BUSY_IN_CALL = 2
    const val PERSONIFI_HEARING_TEST_BUSY_IN_STREAMING_AUDIO = 3
    const val PERSONIFI_HEARING_TEST_BUSY_IN_AI = 4
}
