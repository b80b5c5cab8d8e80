/*
 * Wraps one raw byte; no range or meaning is enforced.
 */
package com.galrifen.jbl.protocol5.features.misc

data class HostType(
    val hostType: Byte
)
