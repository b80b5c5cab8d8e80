/*
 * Message holding one LightFrameInfo; two instances are equal when their infos are.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo

data class LightFrameInfoSetMessage(val info: LightFrameInfo) : Message
