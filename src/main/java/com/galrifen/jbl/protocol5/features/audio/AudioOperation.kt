/*
 * Holds an audio operation code as a single unchecked byte.
 */
package com.galrifen.jbl.protocol5.features.audio

data class AudioOperation(val operation:Byte)
