/*
 * Wraps a song name string in its own type.
 */
package com.galrifen.jbl.protocol5.features.audio

data class SongName(val name: String)
