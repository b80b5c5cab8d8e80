/*
 * Groups two version strings with a mutable file path, speed type and extras map, and unlike the
 * classes beside it, it implements no Response.
 */
package com.galrifen.jbl.core.data.repository.connection.model

data class UpgradeInfo(
    val fwVersion: String,
    val onlineVersion: String,
    var filePath: String,
    var otaSpeedType: Int = 0x01,
    var extra: Map<String, Any> = mapOf()
)
