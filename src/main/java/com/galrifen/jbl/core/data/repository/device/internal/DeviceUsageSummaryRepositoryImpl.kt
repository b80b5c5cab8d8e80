/*
 * Lets callers watch the device's total playback and power-on times and ask the device for new
 * values. Both flows are nullable and come unchanged from DataHolder. Each request method only
 * sends its message through DeviceManager, without waiting or returning a result.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.GetTotalPlaybackTime
import com.galrifen.jbl.core.data.repository.connection.message.GetTotalPowerOnTime
import com.galrifen.jbl.core.data.repository.connection.model.TotalPlaybackTime
import com.galrifen.jbl.core.data.repository.connection.model.TotalPowerOnTime
import com.galrifen.jbl.core.data.repository.device.DeviceUsageSummaryRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Single

@Single(binds = [DeviceUsageSummaryRepository::class])
internal class DeviceUsageSummaryRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : DeviceUsageSummaryRepository {

    /**
     * Collectors must handle null, which the type allows for both times.
     */
    override val totalPlaybackTime: Flow<TotalPlaybackTime?> = dataHolder.totalPlaybackTime
    override val totalPowerOnTime: Flow<TotalPowerOnTime?> = dataHolder.totalPowerOnTime
    /**
     * Callers read the result, if any, from the totalPlaybackTime flow, not from this call.
     */
    override fun getTotalPlaybackTime() {
        deviceManager.sendMessage(GetTotalPlaybackTime)
    }
    override fun getTotalPowerOnTime() {
        deviceManager.sendMessage(GetTotalPowerOnTime)
    }
}
