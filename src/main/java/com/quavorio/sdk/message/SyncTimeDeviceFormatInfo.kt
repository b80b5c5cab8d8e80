/*
 * Carries two integer fields for time-format sync, both required at construction.
 */
package com.quavorio.sdk.message

data class SyncTimeDeviceFormatInfo(
    var isOn: Int,
    var is24HourTime: Int
)
