/*
 * Declares one operation, pairDongle, for starting pairing with a dongle.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

interface DonglePairingRepository {
    fun pairDongle()
}
