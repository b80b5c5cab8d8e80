/*
 * Exposes device state by handing on DataHolder's flows unchanged, except the audio channel, which
 * is taken out of a larger info value. It also offers one request that asks the device for its
 * dongle status through DeviceManager. Koin makes one shared instance, registered under the
 * repository interface.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.GetDongleStatus
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.data.repository.connection.model.AudioSource
import com.galrifen.jbl.core.data.repository.connection.model.DongleStatus
import com.galrifen.jbl.core.data.repository.connection.model.UsbStatus
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [DeviceStatusRepository::class])
internal class DeviceStatusRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : DeviceStatusRepository {

    companion object {
        private const val TAG = "DeviceStatusRepository"
    }

    /**
     * This is a getter rather than a stored field because Timber.tag applies its tag only to the
     * next log call made on that tree.
     */
    private val logger: Timber.Tree get() = Timber.tag(TAG)

    override val isTws: Flow<Boolean> = dataHolder.tws
    override val calling: Flow<Boolean> = dataHolder.calling
    /**
     * map emits on every info update, so the same channel can arrive again when only other fields
     * of the info change.
     */
    override val audioChannel: Flow<AudioChannel> = dataHolder.audioChannelInfo.map { it.audioChannel }
    override val dongleStatus: Flow<DongleStatus> = dataHolder.dongleStatus
    override val activeAudioSource: Flow<AudioSource> = dataHolder.activeAudioSource
    /**
     * Returns nothing itself; callers read dongle state from the dongleStatus property above.
     */
    override fun getDongleStatus() {
        deviceManager.sendMessage(GetDongleStatus)
    }
    override val usbStatus: Flow<UsbStatus> = dataHolder.usbStatus
}
