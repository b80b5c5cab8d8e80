/*
 * Asks the connected device, through the shared DeviceManager, to switch its audio source to the
 * dongle; Koin provides it as the AudioSourceRepository singleton.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.SwitchDongleSource
import com.galrifen.jbl.core.data.repository.device.AudioSourceRepository
import org.koin.core.annotation.Single

@Single(binds = [AudioSourceRepository::class])
class AudioSourceRepositoryImpl(
    private val deviceManager: DeviceManager,
): AudioSourceRepository {
    override fun switchToDongle() {
        deviceManager.sendMessage(SwitchDongleSource)
    }
}
