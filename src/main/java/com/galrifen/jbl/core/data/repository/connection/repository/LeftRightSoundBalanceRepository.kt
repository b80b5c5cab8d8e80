/*
 * Declares how the left-right sound balance is observed, read and set, with a support check that
 * takes the device address and firmware version.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.LeftRightSoundBalanceInfo
import kotlinx.coroutines.flow.Flow

interface LeftRightSoundBalanceRepository {
  val leftRightSoundBalanceInfo: Flow<LeftRightSoundBalanceInfo>
  suspend fun isSupported(
    address: String,
    firmwareVersion: String,
  ): Boolean

  suspend fun getLeftRightSoundBalance(): LeftRightSoundBalanceInfo

  suspend fun setLeftRightBalance(leftRightSoundBalance: LeftRightSoundBalanceInfo): LeftRightSoundBalanceInfo
}
