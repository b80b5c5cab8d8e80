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
     * getter returns the same instance.
     */
    private val isTws = dataHolder.tws
    private val calling = dataHolder.calling
    private val appState = deviceManager.appState
    /**
     * Built once, but each collector still starts its own collection of
     * dataHolder.audioChannelInfo and receives only the channel.
     */
    private val audioChannel = AudioChannelFlow(dataHolder.audioChannelInfo)
    private val logger
        get() = Timber.tag("DeviceStatusRepository")


    companion object {
        private const val TAG = "DeviceStatusRepository"
    }

    override fun isTws(): Flow<Boolean> {
        return isTws
    }

    override fun getCalling(): Flow<Boolean> {
        return calling
    }

    override fun getAppState(): Flow<DeviceManager.AppState> {
        return appState
    }

    override fun getAudioChannel(): Flow<AudioChannel> {
        return audioChannel
    }
}
