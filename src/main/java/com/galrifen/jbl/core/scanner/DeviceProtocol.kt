/*
 * Enumerates two device protocols, each with a fixed integer code, 0 or 1.
 */
package com.galrifen.jbl.core.scanner

enum class DeviceProtocol(val code: Int) {
    PROTOCOL_SPP(0),
    PROTOCOL_LEA(1),
}
