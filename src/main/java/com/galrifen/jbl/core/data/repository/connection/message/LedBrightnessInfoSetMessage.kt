/*
 * Message wrapping one LedBrightnessInfo, copied and compared through the generated data class
 * members.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.LedBrightnessInfo

data class LedBrightnessInfoSetMessage(val info: LedBrightnessInfo) : Message
