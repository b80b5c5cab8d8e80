/*
 * Declares support queries. Firmware version, series number and case version are requests with no
 * return value, while the serial number and mic notifications are flows, and setFactoryReset also
 * returns nothing.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.MicNotificationInfo
import kotlinx.coroutines.flow.Flow

interface SupportRepository {

    fun getFirmwareVersion()

    fun getSeriesNumber()

    fun getSerialNumber(): Flow<String>

    fun getCaseVersion()

    fun getMicNotificationInfo():Flow<MicNotificationInfo>

    fun setFactoryReset()
}
