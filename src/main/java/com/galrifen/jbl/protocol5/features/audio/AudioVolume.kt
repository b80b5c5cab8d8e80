/*
 * Holds a volume as one signed byte, so values run from -128 to 127.
 */
package com.galrifen.jbl.protocol5.features.audio

data class AudioVolume(val volume:Byte)
