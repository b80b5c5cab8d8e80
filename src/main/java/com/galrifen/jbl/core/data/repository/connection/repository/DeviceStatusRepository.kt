/*
 * Declares read-only flows of the connected device's state: the DeviceManager app state, the audio
 * channel, the isTws flag and the calling flag.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import kotlinx.coroutines.flow.Flow

interface DeviceStatusRepository {
    val appState: Flow<DeviceManager.AppState>
    val audioChannel: Flow<AudioChannel>
    val isTws: Flow<Boolean>
    val calling: Flow<Boolean>
}
