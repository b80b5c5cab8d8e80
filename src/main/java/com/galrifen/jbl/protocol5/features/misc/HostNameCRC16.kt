/*
 * Holds one signed 16-bit value exchanged with the device as-is.
 */
package com.galrifen.jbl.protocol5.features.misc

data class HostNameCRC16(
    val crc: Short
)
