/*
 * Events tied to one HmDevice: it connected, it disconnected with a throwable that may be null, or
 * a BaseMessage arrived for it.
 */
package com.galrifen.jbl.core.data.connect

import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.BaseMessage

sealed interface ControlEvent {
    data class Connected(val hmDevice: HmDevice) : ControlEvent
    data class Disconnected(val hmDevice: HmDevice, val throwable: Throwable?) : ControlEvent
    data class Message(val hmDevice: HmDevice, val message: BaseMessage) : ControlEvent
}
