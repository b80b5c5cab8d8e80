/*
 * Callbacks for link up, link down with optional cause, and received messages.
 */
package com.quavorio.control

import com.quavorio.sdk.message.BaseMessage

interface ControlListener {
    fun onConnected()
    fun onDisconnected(e: Throwable? = null)
    fun onReceived(msg: BaseMessage)
}
