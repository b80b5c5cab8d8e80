package com.quavorio.sdk.utils

/**
 * Whether a parsed message answers a get or a set.
 */
enum class MsgType {
    GET,
    SET,
}
