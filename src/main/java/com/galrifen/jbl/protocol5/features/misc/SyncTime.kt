/*
 * Date and time fields; each is one byte except the two-byte year.
 */
package com.galrifen.jbl.protocol5.features.misc

data class SyncTime(
    val second: Byte,
    val minute: Byte,
    val hour: Byte,
    val dayOfWeek: Byte,
    val day: Byte,
    val month: Byte,
    val year: Short,
    val timeDisplayFormat: Byte,
)
