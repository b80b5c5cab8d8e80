/*
 * Battery readings for the left and right units and the case, all optional and null by default.
 */
package com.galrifen.jbl.core.data.repository.connection.model

data class BatteryInfo(
    val left: HeadphoneBattery? = null,
    val right: HeadphoneBattery? = null,
    val case: CaseBattery? = null,
    val version4: Boolean = false,
) : Response {
    /**
     * This value is fixed when the object is built: it is left when version4 is true, and right
     * otherwise.
     */
    val headbandBattery: HeadphoneBattery? = if (version4) left else right

    data class HeadphoneBattery(
        val level: Int?,
        val charging: Boolean?,
        val voltage: Int? = null
    )

    data class CaseBattery(
        val level: Int?,
        val charging: Boolean?
    )
}
