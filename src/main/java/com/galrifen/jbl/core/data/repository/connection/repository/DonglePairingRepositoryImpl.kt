/*
 * Implements dongle pairing by handing the PairDongle message to DeviceManager.sendMessage.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.PairDongle

import javax.inject.Inject

class DonglePairingRepositoryImpl @Inject constructor(
    private val deviceManager: DeviceManager
) : DonglePairingRepository {
    override fun pairDongle() {
        // Any result of sendMessage is discarded, so callers learn nothing of success from this
        // call.
        deviceManager.sendMessage(PairDongle)
    }
}
