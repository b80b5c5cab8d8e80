package com.quavorio.sdk.utils

/**
 * Role of a device in a true wireless pair.
 */
enum class DeviceRole {
    UNKNOWN,
    MASTER,
    TWS_MASTER,
    TWS_SLAVE,
}
