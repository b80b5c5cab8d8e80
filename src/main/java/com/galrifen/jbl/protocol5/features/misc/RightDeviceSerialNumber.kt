/*
 * Holds the right device serial as text; its adapter maps it to UTF-8 bytes.
 */
package com.galrifen.jbl.protocol5.features.misc

data class RightDeviceSerialNumber(
    val serialNumber: String
)
