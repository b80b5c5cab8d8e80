/*
 * Maps support actions to device messages. Microphone notification info and the serial number are
 * read as flows held in DataHolder. Factory reset and the firmware, case version and series number
 * requests are sent through DeviceManager with no reply awaited.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.GetCaseVersion
import com.galrifen.jbl.core.data.repository.connection.message.GetFirmwareVersion
import com.galrifen.jbl.core.data.repository.connection.message.GetSeriesNumber
import com.galrifen.jbl.core.data.repository.connection.message.SetFactoryReset
import com.galrifen.jbl.core.data.repository.connection.model.MicNotificationInfo
import com.galrifen.jbl.core.data.repository.device.SupportRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Single

@Single(binds = [SupportRepository::class])
class SupportRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : SupportRepository {

    override fun getMicNotificationInfo(): Flow<MicNotificationInfo> = dataHolder.micNotificationInfo

    override fun getSerialNumber(): Flow<String> = dataHolder.serialNumber

    /**
     * Sends the reset at once with no confirmation or wait, so the caller gets no signal of
     * whether the device acted on it.
     */
    override fun setFactoryReset() {
        deviceManager.sendMessage(SetFactoryReset)
    }

    override fun getFirmwareVersion() {
        deviceManager.sendMessage(GetFirmwareVersion)
    }

    override fun getCaseVersion() {
        deviceManager.sendMessage(GetCaseVersion)
    }

    /**
     * Only sends the request. No value comes back from this call.
     */
    override fun getSeriesNumber() {
        deviceManager.sendMessage(GetSeriesNumber)
    }
}
