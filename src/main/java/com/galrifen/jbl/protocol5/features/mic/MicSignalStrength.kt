/*
 * Holds the mic signal strength as one raw signed byte.
 */
package com.galrifen.jbl.protocol5.features.mic

data class MicSignalStrength(
    val level: Byte
)
