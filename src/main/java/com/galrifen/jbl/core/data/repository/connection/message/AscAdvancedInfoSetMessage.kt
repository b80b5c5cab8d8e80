package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo

/**
 * 设置主动功能增强相关信息到耳机
 */
data class AscAdvancedInfoSetMessage(
    val ascAdvancedInfo: AscAdvancedInfo
) : Message
