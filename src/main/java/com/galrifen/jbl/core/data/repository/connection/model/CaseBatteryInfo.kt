package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

/**
 * Missing fields decode to the defaults; a null percent means unreported, not 0.
 */
@Serializable
data class CaseBatteryInfo(
    /** Whether the case is charging. */
    val isCharging: Boolean = false,
    /** Battery percent. */
    val percent: Int? = null
) : Response
