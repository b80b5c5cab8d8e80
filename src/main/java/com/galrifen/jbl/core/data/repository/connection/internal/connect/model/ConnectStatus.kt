/*
 * Connection phases, from idle through connecting to connected.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.connect.model

internal enum class ConnectStatus {
    Idle, Connecting, Connected
}
