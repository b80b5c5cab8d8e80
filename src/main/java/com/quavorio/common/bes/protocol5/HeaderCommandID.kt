package com.quavorio.common.bes.protocol5

/**
 * Written as two bytes, low byte first. parse accepts only 0001 and 0003 replies and treats 0002
 * as an acknowledgement.
 */
enum class HeaderCommandID(val commandID: Int) {
    GET_DEVICE_INFO_0001(0x0001), // Get features from device
    SET_DEVICE_INFO_0002(0x0002), // Set features on device
    NOTIFICATION_TO_APP_0003(0x0003), // Notify feature from device
    NOTIFICATION_TO_DEVICE_0004(0x0004), // Notify feature to device
    GET_DEVICE_ANALYTICS_DATA_0201(0x0201), // Get device analytics data
    CLEAN_DEVICE_ANALYTICS_DATA_02FF(0x02ff), // Clean device analytics data
    RESET_TO_FACTORY_00FF(0x00ff) // Reset to factory
}
