package com.galrifen.jbl.core.data.repository.connection

/**
 * A discovered BLE device that hasn't been paired yet.
 */
data class UnpairedBleDevice(
    val address: String,
    val pid: String,
    val mid: Int,
    val name: String,
    val showName: String,
    val status: Status,
) {
    /**
     * Status is a val, so each state change needs a copy.
     */
    enum class Status { Idle, Connecting, AuthRequired, Failed }
}
