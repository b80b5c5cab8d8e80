/*
 * Callbacks for connection-status changes and incoming bytes; onWriteTimeout defaults to doing
 * nothing.
 */
package com.quavorio.bluetooth.imp.connect

import com.quavorio.hid.ConnectStatus

interface OnDeviceListener {
    fun onStatusChanged(status: ConnectStatus)

    fun onChanged(bytes: ByteArray)

    fun onPush(bytes: ByteArray)

    fun onRead(bytes: ByteArray)

    fun onWriteTimeout() {

    }
}
