package com.galrifen.jbl.protocol5.features.misc

/**
 * The firmware version as the device spells it, for example "1.2.10".
 */
data class FullFirmwareVersion(val version: String)
