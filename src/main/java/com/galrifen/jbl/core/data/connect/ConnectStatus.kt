/*
 * Three connection states, declared in the order Idle, Connecting, Connected.
 */
package com.galrifen.jbl.core.data.connect

enum class ConnectStatus {
    Idle, Connecting, Connected;
}
