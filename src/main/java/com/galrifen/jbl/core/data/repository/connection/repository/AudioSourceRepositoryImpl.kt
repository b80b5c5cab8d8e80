/*
 * Implements the source switch by sending SwitchDongleSource through DeviceManager and returns at
 * once, without waiting for any device reply.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.SwitchDongleSource
import javax.inject.Inject

class AudioSourceRepositoryImpl @Inject constructor(
    private val deviceManager: DeviceManager,
) : AudioSourceRepository {
    override fun switchToDongle() {
        deviceManager.sendMessage(SwitchDongleSource)
    }
}
