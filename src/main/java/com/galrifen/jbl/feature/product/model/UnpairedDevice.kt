package com.galrifen.jbl.feature.product.model

data class UnpairedDevice(
    val address: String,
    val pid: String,
    val mid: Int,
    val name: String,
    val showName: String,
    val status: Status,
) {
    /**
     * Inside UnpairedDevice, this nested enum shadows the package-level Status, so the status
     * field uses these five states.
     */
    enum class Status { Idle, Connecting, AuthRequired, Failed, Connected }
}
