/*
 * Streams total playback and power-on time as nullable flows. Each is paired with a non-suspending
 * request call that returns nothing itself.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.TotalPlaybackTime
import com.galrifen.jbl.core.data.repository.connection.model.TotalPowerOnTime
import kotlinx.coroutines.flow.Flow

interface DeviceUsageSummaryRepository {
    val totalPlaybackTime: Flow<TotalPlaybackTime?>

    val totalPowerOnTime: Flow<TotalPowerOnTime?>

    fun getTotalPlaybackTime()

    fun getTotalPowerOnTime()
}
