package com.quavorio.sdk.cst

/**
 * Part of a product whose firmware version can be asked for.
 */
enum class FirmwareType {
    Headset,
    Case,
    Dongle,
}
