/*
 * Describes device connection requests, connection outcomes and change or read results as a closed
 * set of events.
 */
package com.quavorio.adapter.lorvevel

import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.utils.StatusCode

/**
 * Being sealed, a when over these events can be exhaustive without an else branch.
 */
sealed interface Event {
    data class Connect(
        val mac: String,
        val name:String,
        val ble: Boolean
    ):Event

    /**
     * The device may be null, so handlers must accept a disconnect that names no device.
     */
    data class Disconnected(
        val hmDevice: HmDevice?
    ):Event

    data class Connected(
        val hmDevice: HmDevice
    ):Event

    data class OnChanged(
        val device: HmDevice,
        val code: StatusCode?,
        val baseMsg: BaseMessage?
    ):Event

    data class OnRead(
        val device: HmDevice,
        val code: StatusCode?,
        val baseMsg: BaseMessage?
    ):Event

    data object Disconnect: Event
}
