/*
 * Holds an FM station frequency as a 32-bit Float value.
 */
package com.galrifen.jbl.protocol5.features.audio

data class CurrentFmRadioStationFrequency(val value: Float)
