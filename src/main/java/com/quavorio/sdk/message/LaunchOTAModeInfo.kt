/*
 * Records whether the charging case and the dongle are each in OTA mode.
 */
package com.quavorio.sdk.message

data class LaunchOTAModeInfo(
    var isChargingCaseInOtaMode: Boolean,
    var isDongleInOtaMode: Boolean
)
