package com.quavorio.sdk.utils

/**
 * Transport a device is reached over.
 */
enum class DeviceProtocol {
    PROTOCOL_UNKNOWN,
    PROTOCOL_SPP,
    PROTOCOL_BLE,
    PROTOCOL_BLE_DONGLE,
    PROTOCOL_USB,
}
