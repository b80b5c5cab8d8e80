/*
 * Carries clock fields from second up to year, plus a 12- or 24-hour display format.
 */
package com.quavorio.control.message

data class SyncTime(
    val second: Byte,
    val minute: Byte,
    val hour: Byte,
    val dayOfWeek: Byte,
    val day: Byte,
    val month: Byte,
    val year: Short,
    val timeDisplayFormat: TimeDisplayFormat
)
