package com.galrifen.jbl.protocol5.features.lea

/**
 * Represents the active audio source reported by the device.
 * @property code The byte code representing the active audio source.
 */
data class ActiveAudioSource (
    val code: Byte
)
