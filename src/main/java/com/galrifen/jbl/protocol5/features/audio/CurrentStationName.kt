/*
 * Wraps the current station name string in its own type.
 */
package com.galrifen.jbl.protocol5.features.audio

data class CurrentStationName(val name: String)
