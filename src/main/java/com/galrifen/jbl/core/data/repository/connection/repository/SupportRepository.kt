/*
 * Contract for support data: mic notification and serial number flows. It also has requests for
 * factory reset and version and series queries, which return nothing.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.MicNotificationInfo
import kotlinx.coroutines.flow.Flow

interface SupportRepository {
    fun getMicNotificationInfo(): Flow<MicNotificationInfo>
    fun getSerialNumber(): Flow<String>
    fun setFactoryReset()
    fun getFirmwareVersion()
    fun getCaseVersion()
    fun getSeriesNumber()
}
