/*
 * Serves support data: mic notification info and serial number come as flows taken from
 * DataHolder. Each of the other methods sends one message through DeviceManager without waiting
 * for a reply.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.GetCaseVersion
import com.galrifen.jbl.core.data.repository.connection.message.GetFirmwareVersion
import com.galrifen.jbl.core.data.repository.connection.message.GetSeriesNumber
import com.galrifen.jbl.core.data.repository.connection.message.SetFactoryReset
import com.galrifen.jbl.core.data.repository.connection.model.MicNotificationInfo
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class SupportRepositoryImpl @Inject constructor(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : SupportRepository {

    private val micNotificationInfo = dataHolder.micNotificationInfo
    /**
     * Both flows are read from DataHolder once at construction and returned unchanged by their
     * getters.
     */
    private val serialNumber = dataHolder.serialNumber

    override fun getMicNotificationInfo(): Flow<MicNotificationInfo>{
        return micNotificationInfo
    }

    override fun getSerialNumber(): Flow<String> {
        return serialNumber
    }

    /**
     * Sends the reset request and returns at once; no confirmation is awaited or reported here.
     */
    override fun setFactoryReset() {
        deviceManager.sendMessage(SetFactoryReset)
    }

    /**
     * The version replies are not returned by these calls; callers must read them from wherever
     * DeviceManager's responses are delivered.
     */
    override fun getFirmwareVersion() {
        deviceManager.sendMessage(GetFirmwareVersion)
    }

    override fun getCaseVersion() {
        deviceManager.sendMessage(GetCaseVersion)
    }

    /**
     * Only sends GetSeriesNumber; getSerialNumber does not trigger this request and simply returns
     * the DataHolder flow.
     */
    override fun getSeriesNumber() {
        deviceManager.sendMessage(GetSeriesNumber)
    }
}
