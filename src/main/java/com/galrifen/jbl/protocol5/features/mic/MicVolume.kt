/*
 * Holds the mic volume level as one raw signed byte.
 */
package com.galrifen.jbl.protocol5.features.mic

data class MicVolume(
    val level: Byte
)
