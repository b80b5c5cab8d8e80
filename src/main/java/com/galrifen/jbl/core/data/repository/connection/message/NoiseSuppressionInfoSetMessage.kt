/*
 * Message wrapping one NoiseSuppressionInfo; equal messages hold equal infos, hashing follows the
 * same value.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.NoiseSuppressionInfo

data class NoiseSuppressionInfoSetMessage(val info: NoiseSuppressionInfo) : Message
