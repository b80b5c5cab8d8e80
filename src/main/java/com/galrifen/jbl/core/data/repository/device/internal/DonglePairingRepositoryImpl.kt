/*
 * Starts dongle pairing by sending PairDongle through DeviceManager; the call returns nothing and
 * exposes no pairing result here. Koin provides one shared instance.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.PairDongle
import com.galrifen.jbl.core.data.repository.device.DonglePairingRepository
import org.koin.core.annotation.Single

@Single(binds = [DonglePairingRepository::class])
internal class DonglePairingRepositoryImpl(
    private val deviceManager: DeviceManager,
) : DonglePairingRepository {

    override fun pairDongle() {
        deviceManager.sendMessage(PairDongle)
    }
}
