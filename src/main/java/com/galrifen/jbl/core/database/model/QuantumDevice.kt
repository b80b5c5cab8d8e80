/*
 * Records a device by address and name; other fields default to null or false, and createdAt to
 * now.
 */
package com.galrifen.jbl.core.database.model

import kotlin.time.Clock
import kotlin.time.Instant

data class QuantumDevice(
    val address: String,
    val name: String,
    val pid: String? = null,
    val mid: Int? = null,

    val deviceMac: String? = null,

    val a2dpFree: Boolean = false,

    val viewed: Boolean = false,

    val createdAt: Instant = Clock.System.now()

)
