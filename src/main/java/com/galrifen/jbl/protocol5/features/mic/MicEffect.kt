/*
 * Holds the mic effect as one raw signed byte, with no range check.
 */
package com.galrifen.jbl.protocol5.features.mic

data class MicEffect(
    val micEffect: Byte
)
