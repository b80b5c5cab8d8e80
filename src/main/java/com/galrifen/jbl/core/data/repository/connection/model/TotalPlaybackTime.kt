/*
 * Holds a total playback time in minutes as a Response, defaulting to zero.
 */
package com.galrifen.jbl.core.data.repository.connection.model

data class TotalPlaybackTime(
    val minutes: Int = 0,
) : Response
