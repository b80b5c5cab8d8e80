/*
 * Holds the pairing mode and timeout as two raw, uninterpreted bytes.
 */
package com.galrifen.jbl.protocol5.features.lea

data class BTPairingMode(
    val pairingMode: Byte,
    val timeout: Byte
)
