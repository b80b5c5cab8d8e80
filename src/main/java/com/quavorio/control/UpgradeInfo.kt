/*
 * Immutable firmware upgrade description: versions, file path, speed type and extras.
 */
package com.quavorio.control

data class UpgradeInfo(
    val fwVersion: String,
    val onlineVersion: String,
    val filePath: String,
    val otaSpeedType: Int,
    val extra: Map<String, Any>,
)
