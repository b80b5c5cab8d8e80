/*
 * Holds a mute status as one raw byte, with no checking.
 */
package com.galrifen.jbl.protocol5.features.audio

data class AudioMuteStatus(val status:Byte)
