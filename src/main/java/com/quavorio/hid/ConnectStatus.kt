/*
 * Lists the three connection states: idle, connecting and connected.
 */
package com.quavorio.hid

enum class ConnectStatus {
    Idle,
    Connecting,
    Connected,
}
