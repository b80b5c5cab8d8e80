/*
 * Holds a balance setting as one raw signed byte, with no conversion.
 */
package com.galrifen.jbl.protocol5.features.psap

data class PsapBalance(
    val value: Byte,
)
