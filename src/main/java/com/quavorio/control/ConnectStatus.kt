/*
 * Connection lifecycle states: connecting, connected or disconnected.
 */
package com.quavorio.control

enum class ConnectStatus {
    CONNECTING, CONNECTED, DISCONNECTED
}
