/*
 * Serializable Response holding headband battery state; by default it is not charging and the
 * percent is null.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class HeadbandBatteryInfo(
    val isCharging: Boolean = false,
    val percent: Int? = null,
) : Response
