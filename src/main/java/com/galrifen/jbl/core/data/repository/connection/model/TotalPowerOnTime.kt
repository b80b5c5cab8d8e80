/*
 * Holds a total power-on time in minutes as a Response, defaulting to zero.
 */
package com.galrifen.jbl.core.data.repository.connection.model

data class TotalPowerOnTime(
    val minutes: Int = 0,
) : Response
