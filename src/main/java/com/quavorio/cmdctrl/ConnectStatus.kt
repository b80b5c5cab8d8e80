/*
 * Names three connection states: connecting, connected and disconnected.
 */
package com.quavorio.cmdctrl

@Suppress("unused")
enum class ConnectStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
