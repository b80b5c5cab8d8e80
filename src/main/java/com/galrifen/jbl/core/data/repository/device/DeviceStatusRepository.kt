/*
 * Gives a read-only view of device state as six flows: dongle and USB status, active audio source,
 * audio channel and two Boolean flags. Only getDongleStatus is callable, and it returns no value.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.data.repository.connection.model.AudioSource
import com.galrifen.jbl.core.data.repository.connection.model.DongleStatus
import com.galrifen.jbl.core.data.repository.connection.model.UsbStatus
import kotlinx.coroutines.flow.Flow

interface DeviceStatusRepository {
    val dongleStatus: Flow<DongleStatus>
    val usbStatus: Flow<UsbStatus>
    val activeAudioSource: Flow<AudioSource>
    val audioChannel: Flow<AudioChannel?>
    val isTws: Flow<Boolean>
    val calling: Flow<Boolean>

    fun getDongleStatus()
}
