/*
 * Declares one non-suspending call, pairDongle, which returns no result.
 */
package com.galrifen.jbl.core.data.repository.device

interface DonglePairingRepository {
    fun pairDongle()
}
