/*
 * Holds the device name as text in one String field.
 */
package com.galrifen.jbl.protocol5.features.misc

data class DeviceName(val deviceName: String)
