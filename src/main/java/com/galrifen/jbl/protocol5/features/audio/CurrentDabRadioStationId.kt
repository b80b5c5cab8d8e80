/*
 * Holds a DAB station id as a 32-bit Float value.
 */
package com.galrifen.jbl.protocol5.features.audio

data class CurrentDabRadioStationId(val value: Float)
