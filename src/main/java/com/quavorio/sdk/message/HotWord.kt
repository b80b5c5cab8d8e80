package com.quavorio.sdk.message

/**
 * Wake-word mode of one voice assistant.
 */
data class HotWord(
    var vaType: Int = -1,
    var hotWordStatus: Int = -1,
)
