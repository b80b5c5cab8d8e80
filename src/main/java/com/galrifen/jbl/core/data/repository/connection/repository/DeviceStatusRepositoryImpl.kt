/*
 * Exposes device status as flows taken from DataHolder and DeviceManager. The audio channel flow
 * is derived by mapping DataHolder's AudioChannelInfo flow through AudioChannelFlow.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import timber.log.Timber

class DeviceStatusRepositoryImpl @Inject constructor(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder
) : DeviceStatusRepository {

    /**
     * These flows are read from DataHolder and DeviceManager once, at construction, and every
     * read returns the same instance.
     */
    override val isTws: Flow<Boolean> = dataHolder.tws
    override val calling: Flow<Boolean> = dataHolder.calling
    override val appState: Flow<DeviceManager.AppState> = deviceManager.appState
    /**
     * Each collector of audioChannel starts its own collection of dataHolder.audioChannelInfo and
     * receives only the audioChannel of each value.
     */
    override val audioChannel: Flow<AudioChannel> = AudioChannelFlow(dataHolder.audioChannelInfo)
    /**
     * This is a getter, so Timber.tag runs on every access, and Timber applies a tag only to the
     * next log call.
     */
    private val logger
        get() = Timber.tag("DeviceStatusRepository")


    companion object {
        // Holds the same text as the logger's tag.
        private const val TAG = "DeviceStatusRepository"
    }
}
