// Stands in for the chip maker's (BES) OTA service settings: the device and link, the upgrade
// kind and user, whether each data packet waits for the device's answer, and the delay between
// packets in milliseconds.
package com.quavorio.bluetooth.ota.spp.service.base

import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.utils.DeviceProtocol

class BesServiceConfig {
    var deviceProtocol: DeviceProtocol? = null
    var USER_FLAG: Int = 0
    var device: HmDevice? = null
    var totaConnect: Boolean = false
    var curUpgateType: Int = 0
    var useTotaV2: Boolean = false
    var isWithoutResponse: Boolean = false
    var curUser: Int = 0
    var curAckType: Boolean = false
    var sppSendDataDelay: Int = 0

    override fun toString(): String =
        "BesServiceConfig(deviceProtocol=$deviceProtocol, USER_FLAG=$USER_FLAG, device=${device?.deviceMAC}, " +
            "totaConnect=$totaConnect, curUpgateType=$curUpgateType, useTotaV2=$useTotaV2, " +
            "isWithoutResponse=$isWithoutResponse, curUser=$curUser, curAckType=$curAckType, " +
            "sppSendDataDelay=$sppSendDataDelay)"
}
