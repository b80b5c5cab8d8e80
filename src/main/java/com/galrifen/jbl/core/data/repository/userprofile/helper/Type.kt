/*
 * Connection modes with numeric codes; Unknown uses -1.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper

enum class Type(val code: Int) {
    //未知类型
    Unknown(-1),

    //音乐品质
    MusicQuality(1),
    //稳定连接
    StableConnection(2),
    //低延迟
    LatencyReduce(3);
}
