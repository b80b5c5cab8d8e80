package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

/**
 * Each level step is 10%, so level 7 means 70%; enable defaults to unsupported.
 */
@Serializable
data class LedBrightnessInfo(
    val enable: Boolean = false, // 是否支持亮度调节功能
    val level: Int = 0 // 0:提示音亮度 0
    // 1:提示音亮度 10%
    // 2:提示音亮度 20%
    // 3:提示音亮度 30%
    // 4:提示音亮度 40%
    // 5:提示音亮度 50%
    // 6:提示音亮度 60%
    // 7:提示音亮度 70%
    // 8:提示音亮度 80%
    // 9:提示音亮度 90%
    // 10:提示音亮度 100%
) : Response
