/*
 * Callback contract reporting a device's connection, its disconnection with an optional cause, and
 * each incoming message.
 */
package com.quavorio.adapter.lorvevel

import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.BaseMessage

interface AhListener {
    fun onConnected(device: HmDevice)
    fun onDisconnected(device: HmDevice, throwable: Throwable?)
    fun onMessage(device: HmDevice,baseMessage: BaseMessage)
}
