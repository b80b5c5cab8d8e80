/*
 * Two noise levels, left and right, each -1 unless given.
 */
package com.quavorio.sdk.message

data class EnvironmentNoiseInfo(
    var leftLevel: Int = -1,
    var rightLevel: Int = -1,
)
