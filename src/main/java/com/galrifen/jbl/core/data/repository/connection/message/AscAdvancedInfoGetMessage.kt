package com.galrifen.jbl.core.data.repository.connection.message

/**
 * 询问耳机主动功能增强相关信息
 */
data object AscAdvancedInfoGetMessage : Message
