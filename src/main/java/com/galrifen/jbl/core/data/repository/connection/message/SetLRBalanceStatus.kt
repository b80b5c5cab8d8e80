/*
 * Message wrapping a single LeftRightSoundBalanceInfo, and equality compares that wrapped value.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.LeftRightSoundBalanceInfo

data class SetLRBalanceStatus(
    val lrBalanceInfo: LeftRightSoundBalanceInfo,
): Message
