/*
 * Message wrapping one SmartSwitchInfo value, with value-based equality from the data class.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo

data class SetSmartSwitchStatus(
    val smartSwitchInfo: SmartSwitchInfo,
) : Message
