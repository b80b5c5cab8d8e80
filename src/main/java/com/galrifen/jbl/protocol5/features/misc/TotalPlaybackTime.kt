package com.galrifen.jbl.protocol5.features.misc

/**
 * Cumulative playback minutes, carried as a signed 32-bit integer.
 */
data class TotalPlaybackTime(

    /** The Total Play Time value in minutes. */
    val minutes: Int

)
