package com.galrifen.jbl.core.data.repository.connection.internal.model

/**
 * Internal state used in OTA process, not exposed to other layers
 */
internal enum class InternalConnectStatus {
    /**
     * The strategy treats Idle after Transferred as the reboot and Connected during Reboot as
     * completion.
     */
    Idle,
    Connecting,
    Connected
}
