/*
 * Callbacks for messages received from a device and for its connect and disconnect events, where a
 * disconnect may carry an optional cause.
 */
package com.quavorio.cmdctrl

import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.BaseMessage

interface ControlListener {

    fun onReceived(device: HmDevice, msg: BaseMessage)

    fun onConnected(device: HmDevice)
    fun onDisconnected(device: HmDevice, throwable: Throwable? = null)
}
