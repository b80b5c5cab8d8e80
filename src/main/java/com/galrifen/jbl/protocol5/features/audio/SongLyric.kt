/*
 * Wraps a song lyric string, held in a field called name.
 */
package com.galrifen.jbl.protocol5.features.audio

data class SongLyric(val name: String)
