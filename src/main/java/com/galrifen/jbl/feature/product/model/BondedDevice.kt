/*
 * Describes a bonded earphone device, sorted by connection status and creation time.
 */
package com.galrifen.jbl.feature.product.model

import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.domain.BatteryState
import kotlin.time.Instant

data class BondedDevice(
    val address: String,
    val name: String,
    val pid: String?,
    val mid: Int?,
    val audioChannel: AudioChannel,
    val showName: String,
    val createdAt: Instant,
    val status: Status,
    val batteryState: BatteryState,
    val earphoneType: EarphoneType,
) : Comparable<BondedDevice> {
    /**
     * Negating the result makes sorting descending: Connected before HalfConnected before Idle,
     * and newer before older within one status. For example, Connected versus Idle gives 2,
     * negated to -2, so Connected comes first.
     */
    override fun compareTo(other: BondedDevice): Int {
        return -(if (status != other.status) {
            status.compareTo(other.status)
        } else {
            createdAt.compareTo(other.createdAt)
        })
    }
}
