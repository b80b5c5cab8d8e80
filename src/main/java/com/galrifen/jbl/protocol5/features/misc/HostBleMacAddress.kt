/*
 * Pairs the address text with its type byte; the adapter reads six address bytes.
 */
package com.galrifen.jbl.protocol5.features.misc

data class HostBleMacAddress(val address: String, val type: Byte)
