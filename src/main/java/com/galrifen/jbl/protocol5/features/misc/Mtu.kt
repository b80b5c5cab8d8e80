package com.galrifen.jbl.protocol5.features.misc

/**
 * Holds the mtu as a signed Short, so values above 32767 appear negative.
 */
data class Mtu(
    val mtu: Short
)
