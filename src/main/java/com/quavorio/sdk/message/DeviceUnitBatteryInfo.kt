package com.quavorio.sdk.message

/**
 * Battery of one part of a product (headband, earbud, case, dongle), as the raw bytes the device
 * sends: charging flag and level.
 */
data class DeviceUnitBatteryInfo(
    var charging: Byte = -1,
    var level: Byte = -1,
)
