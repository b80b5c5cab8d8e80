/*
 * Callbacks for connection status changes and for a message paired with a status code.
 */
package com.quavorio.hid

import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.utils.StatusCode

interface HidListener {
    fun onStatusChanged(connectStatus: ConnectStatus)
    fun onChanged(statusCode: StatusCode, message: BaseMessage)
}
