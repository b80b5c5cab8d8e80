/*
 * Models connection state: Idle carries no device, while Connecting and Connected always carry a
 * non-null one.
 */
package com.galrifen.jbl.core.data.repository.connection

sealed interface ConnectStatus {
    val device: CurrentDevice?

    data object Idle : ConnectStatus {
        override val device: CurrentDevice? = null
    }

    data class Connecting(override val device: CurrentDevice) : ConnectStatus

    data class Connected(override val device: CurrentDevice) : ConnectStatus
}
