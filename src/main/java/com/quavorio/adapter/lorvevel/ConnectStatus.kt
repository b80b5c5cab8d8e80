/*
 * Names the three states a connection can be in.
 */
package com.quavorio.adapter.lorvevel

enum class ConnectStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
