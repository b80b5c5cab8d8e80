/*
 * Holds the colour identifier as one raw signed byte.
 */
package com.galrifen.jbl.protocol5.features.misc

data class ColorId(
    val colorId: Byte
)
