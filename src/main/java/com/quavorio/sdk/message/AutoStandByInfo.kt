/*
 * Pairs an auto-standby flag with a duration, and both must be given at construction.
 */
package com.quavorio.sdk.message

data class AutoStandByInfo(
    var isOn: Boolean,
    var duration: Int
)
