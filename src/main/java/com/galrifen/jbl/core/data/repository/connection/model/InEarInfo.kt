/*
 * Serializable response giving the in-ear feature state of the left and right sides, each
 * defaulting to Ready.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class InEarInfo(
    val left: Feature = Feature.Ready,
    val right: Feature = Feature.Ready
) : Response {
    enum class Feature(val code: Int) {
        Invalid(-1),     // 无效。没有能力
        NotReady(0),    // 未配置。特征功能没开启。
        Ready(1)         // 有效。特征功能已开启。
    }
}
