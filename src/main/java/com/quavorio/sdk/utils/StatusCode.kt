package com.quavorio.sdk.utils

/**
 * Result of a device request as reported to a listener.
 */
enum class StatusCode {
    STATUS_SUCCESS,
    STATUS_FAIL,
}
