/*
 * Message carrying one UpgradeInfo; data class equality compares that single value.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.UpgradeInfo

data class HeadbandOtaMessage(val upgradeInfo: UpgradeInfo) : Message
