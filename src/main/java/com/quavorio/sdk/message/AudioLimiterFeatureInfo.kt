/*
 * Carries a single audio limiter status, -1 when built without one.
 */
package com.quavorio.sdk.message

data class AudioLimiterFeatureInfo(
    var status: Int = -1,
)
