/*
 * Holds a total gain level as one raw signed byte.
 */
package com.galrifen.jbl.protocol5.features.psap

data class PsapTotalGainLevel(
    val value: Byte,
)
