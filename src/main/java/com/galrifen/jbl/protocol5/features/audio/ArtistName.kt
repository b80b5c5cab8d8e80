/*
 * Wraps an artist name string in its own type.
 */
package com.galrifen.jbl.protocol5.features.audio

data class ArtistName(val name: String)
