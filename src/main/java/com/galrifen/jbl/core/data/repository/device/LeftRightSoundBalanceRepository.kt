/*
 * Declares left/right sound balance: a support check by PID and firmware version, a flow of
 * updates, and a one-shot read and a setter, both of which may return null.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.LeftRightSoundBalanceInfo
import kotlinx.coroutines.flow.Flow

interface LeftRightSoundBalanceRepository {

    /**
     * Needs both the PID and the firmware version, so the answer can differ between firmware
     * versions of one product.
     */
    suspend fun isSupported(pid: String, firmwareVersion: String): Boolean

    fun getLeftRightSoundBalanceInfo(): Flow<LeftRightSoundBalanceInfo>

    suspend fun getLeftRightSoundBalance(): LeftRightSoundBalanceInfo?

    suspend fun setLeftRightBalance(leftRightSoundBalance: LeftRightSoundBalanceInfo): LeftRightSoundBalanceInfo?
}
