/*
 * Derives the audio channel to show for the device at a given address, as a stream that
 * re-evaluates whenever the TWS flag, the stored channel or the wireless mic notification info
 * changes. Each emission looks up the stored device and its product, then picks the channel by
 * product kind.
 */
package com.galrifen.jbl.core.domain

import com.galrifen.jbl.core.data.api.product.isHeadBand
import com.galrifen.jbl.core.data.api.product.isWireless
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.connection.model.MicNotificationInfo
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

import org.koin.core.annotation.Factory

import timber.log.Timber

@Factory
class GetAudioChannelUseCase(
    private val productRepository: ProductRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val wirelessMicRepository: WirelessMicRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
) {

    companion object {
        private const val TAG = "GetMonoModeUseCase"
    }

    private fun getLogger() = Timber.tag(TAG)

    operator fun invoke(address: String): Flow<AudioChannel> {
        return combine(
            deviceStatusRepository.isTws,
            deviceStatusRepository.audioChannel,
            wirelessMicRepository.getMicNotificationInfo(),
        ) { isTws: Boolean, audioChannel: AudioChannel?, notificationInfo: MicNotificationInfo ->
            val device = quantumDeviceRepository.selectByAddress(address)!!
            val product = productRepository.findByProductName(device.name)!!
            // Wireless products ignore TWS and the stored channel: mic availability On gives
            // NoneChannel, anything else gives StereoLeft.
            if (product.isWireless()) {
                if (notificationInfo.micAvailability == Feature.On) {
                    AudioChannel.NoneChannel
                } else {
                    AudioChannel.StereoLeft
                }
            } else if (product.isHeadBand() || isTws) {
                AudioChannel.NoneChannel
            } else {
                // Only a product that is neither wireless nor a headband, while not in TWS, uses
                // the reported channel, falling back to NoneChannel while it is null.
                audioChannel ?: AudioChannel.NoneChannel
            }
        }
    }
}
