/*
 * Serializable Response holding a charging flag, voltage and percent for each of a master and a
 * slave unit; by default the flags are false and the numbers null.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class TwsBatteryInfo(
    val isMasterCharging: Boolean = false,
    val masterVoltage: Int? = null,
    val masterPercent: Int? = null,
    val isSlaveCharging: Boolean = false,
    val slaveVoltage: Int? = null,
    val slavePercent: Int? = null,
) : Response
