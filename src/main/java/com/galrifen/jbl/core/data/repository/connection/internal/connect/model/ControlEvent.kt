/*
 * Events that drive connection control: requests to connect or disconnect, reports that the link
 * came up or went down, incoming SDK BaseMessage values, and app Message values queued to send.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.connect.model

import com.quavorio.sdk.message.BaseMessage
import com.galrifen.jbl.core.data.repository.connection.internal.connect.ConnectConfig
import com.galrifen.jbl.core.data.repository.connection.message.Message

sealed interface ControlEvent {
    data class ConnectEvent(val connectConfig: ConnectConfig) : ControlEvent
    data object DisconnectEvent : ControlEvent
    data object ConnectedEvent : ControlEvent
    data class DisconnectedEvent(val throwable: Throwable?) : ControlEvent

    data class MessageEvent(val message: BaseMessage) : ControlEvent
    data class SendMessageEvent(val message: Message) : ControlEvent
}
