package com.galrifen.jbl.protocol5.features.misc

/**
 * Cumulative powered-on minutes, carried as a signed 32-bit integer.
 */
data class TotalPowerOnTime(

    /** The Total Power ON Time value in minutes. */
    val minutes: Int

)
